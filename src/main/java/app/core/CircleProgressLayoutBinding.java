/*
 * Holds direct references to the views of a scan-progress screen: eight CircleProgressBar widgets
 * spread over row layouts, a logo image, title and subtitle texts and a frame container. It also
 * holds two bindable inputs, a Context and a ScanningProcessViewModel. A concrete subclass from
 * the data binding library fills the view fields through the protected constructor and implements
 * the two abstract setters. Callers get an instance from inflate and then supply the view model
 * and context.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weltatix.client.ui.custom.widget.CircleProgressBar;
import com.weltatix.client.R;

public abstract class CircleProgressLayoutBinding extends ViewDataBinding {
	/**
	 * Kept private with no accessor, unlike most views here, so no other class can reach it;
	 * rootLayout and thirdRow are held the same way.
	 */
	@NonNull
	private LinearLayout progressLayout;
	@NonNull
	public final ImageView logoImage;
	@NonNull
	private ConstraintLayout rootLayout;
	@NonNull
	public final CircleProgressBar progressOne;
	@NonNull
	public final CircleProgressBar progressTwo;
	@NonNull
	public final CircleProgressBar progressThree;
	@NonNull
	public final CircleProgressBar progressFour;
	@NonNull
	public final TextView titleText;
	@NonNull
	public final CircleProgressBar progressFive;
	@NonNull
	public final LinearLayout firstRow;
	@NonNull
	public final CircleProgressBar progressSix;
	@NonNull
	public final LinearLayout secondRow;
	@NonNull
	private LinearLayout thirdRow;
	@NonNull
	public final CircleProgressBar progressSeven;
	@NonNull
	public final LinearLayout fourthRow;
	@NonNull
	public final CircleProgressBar progressEight;
	@NonNull
	public final LinearLayout fifthRow;
	@NonNull
	public final FrameLayout frameContainer;
	@NonNull
	public final TextView subtitleText;
	/**
	 * Bindable inputs written by the subclass setters; they are protected so the concrete binding
	 * can read them while binding.
	 */
	@Bindable
	protected Context context;
	@Bindable
	protected ScanningProcessViewModel viewModel;

	protected CircleProgressLayoutBinding(Object bindingComponent, View root, LinearLayout progressLayout, ImageView logoImage, ConstraintLayout rootLayout, CircleProgressBar progressOne, CircleProgressBar progressTwo, CircleProgressBar progressThree, CircleProgressBar progressFour, TextView titleText, CircleProgressBar progressFive, LinearLayout firstRow, CircleProgressBar progressSix, LinearLayout secondRow, LinearLayout thirdRow, CircleProgressBar progressSeven, LinearLayout fourthRow, CircleProgressBar progressEight, LinearLayout fifthRow, FrameLayout frameContainer, TextView subtitleText) {
		// The 16 is the number of local observable slots the base class reserves for fields
		// observed through the bound inputs.
		super(bindingComponent, root, 16);
		this.progressLayout = progressLayout;
		this.logoImage = logoImage;
		this.rootLayout = rootLayout;
		this.progressOne = progressOne;
		this.progressTwo = progressTwo;
		this.progressThree = progressThree;
		this.progressFour = progressFour;
		this.titleText = titleText;
		this.progressFive = progressFive;
		this.firstRow = firstRow;
		this.progressSix = progressSix;
		this.secondRow = secondRow;
		this.thirdRow = thirdRow;
		this.progressSeven = progressSeven;
		this.fourthRow = fourthRow;
		this.progressEight = progressEight;
		this.fifthRow = fifthRow;
		this.frameContainer = frameContainer;
		this.subtitleText = subtitleText;
	}

	/**
	 * Inflates without attaching to root, so root only supplies layout parameters, and uses the
	 * default binding component. The cast succeeds only when the binding created for this layout
	 * extends this class.
	 */
	@NonNull
	public static CircleProgressLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
		return (CircleProgressLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_scan_process, root, false, DataBindingUtil.getDefaultComponent());
	}

	public abstract void setViewModel(@Nullable ScanningProcessViewModel viewModel);

	public abstract void setContext(@Nullable Context context);
}
