/*
 * Abstract data-binding class for a screen layout. Its constructor fixes references to twenty-one
 * views, among them three RecyclerViews, a map, a motion layout and several text views, and it
 * holds one bindable view model. inflate builds the layout through the data-binding library and
 * returns it as this type. A concrete subclass implements setModel to apply the model to the
 * views.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.mapbox.mapboxsdk.maps.MapView;
import com.weltatix.client.R;

/**
 * Abstract binding for R.layout.fragment_scan_product_result. View references are fixed once in
 * the constructor, and the concrete subclass supplies setModel.
 */
public abstract class ScanResultBaseBinding extends ViewDataBinding {
	
	@NonNull
	public final TextView titleView;
	@NonNull
	public final LinearLayout container;
	@NonNull
	public final ImageButton closeButton;
	/**
	 * Exposed as btnLogin, although the constructor parameter is named actionButton.
	 */
	@NonNull
	public final MaterialButton btnLogin;
	@NonNull
	public final MotionLayout motionLayout;
	/**
	 * The guidelines, header, toolbar, footer, card and scroll views are private, so outside code
	 * cannot reach them through this binding.
	 */
	@NonNull
	private Guideline startGuideline;
	@NonNull
	private Guideline endGuideline;
	
	@NonNull
	public final TextView subtitleView;
	@NonNull
	private LinearLayout headerLayout;
	@NonNull
	public final RecyclerView listView;
	@NonNull
	private RelativeLayout toolbarLayout;
	@NonNull
	private TextView footerView;
	/**
	 * mapView is the map preview; the fragment forwards the lifecycle calls to it.
	 */
	@NonNull
	public final MapView mapView;
	@NonNull
	private CardView cardView;
	@NonNull
	public final RecyclerView secondaryList;
	@NonNull
	public final TextView captionView;
	@NonNull
	public final RecyclerView gridView;
	@NonNull
	public final LinearLayout bottomBar;
	@NonNull
	public final ImageView iconView;
	@NonNull
	public final TextView badgeView;
	@NonNull
	private NestedScrollView scrollView;
	
	// variables
	@Bindable
	protected ScanResultViewModel mModel;
	
	protected ScanResultBaseBinding(Object _bindingComponent, View _root, TextView titleView, LinearLayout container, ImageButton closeButton, MaterialButton actionButton, MotionLayout motionLayout, Guideline startGuideline, Guideline endGuideline, TextView subtitleView, LinearLayout headerLayout, RecyclerView listView, RelativeLayout toolbarLayout, TextView footerView, MapView mapView, CardView cardView, RecyclerView secondaryList, TextView captionView, RecyclerView gridView, LinearLayout bottomBar, ImageView iconView, TextView badgeView, NestedScrollView scrollView) {
		// The 8 passed to ViewDataBinding sets how many observable fields the subclass can watch
		// for changes, unlike the other bindings here, which pass 0.
		super(_bindingComponent, _root, 8);
		this.titleView = titleView;
		this.container = container;
		this.closeButton = closeButton;
		this.btnLogin = actionButton;
		this.motionLayout = motionLayout;
		this.startGuideline = startGuideline;
		this.endGuideline = endGuideline;
		this.subtitleView = subtitleView;
		this.headerLayout = headerLayout;
		this.listView = listView;
		this.toolbarLayout = toolbarLayout;
		this.footerView = footerView;
		this.mapView = mapView;
		this.cardView = cardView;
		this.secondaryList = secondaryList;
		this.captionView = captionView;
		this.gridView = gridView;
		this.bottomBar = bottomBar;
		this.iconView = iconView;
		this.badgeView = badgeView;
		this.scrollView = scrollView;
	}
	
	/**
	 * attachToRoot is false: root only supplies layout params, and the caller must add the
	 * returned root view itself. The cast holds only while fragment_scan_product_result maps to
	 * this binding class.
	 */
	@NonNull public static ScanResultBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
		// getDefaultComponent supplies the app-wide DataBindingComponent, if one is set, to the
		// new binding.
		return (ScanResultBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_scan_product_result, root, false, DataBindingUtil.getDefaultComponent());
	}
	
	/**
	 * Accepts null, and what a null model does to the views depends on the subclass.
	 */
	public abstract void setModel(@Nullable ScanResultViewModel model);
	
}
