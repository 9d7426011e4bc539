/*
 * Abstract binding for a tabbed screen. It holds an icon, a title, a TabLayout and a ViewPager,
 * all below a ConstraintLayout header. Its one bindable string is shown by the concrete subclass
 * in the title view. inflate creates the binding and setText supplies the string.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.weltatix.client.R;

public abstract class TabsBinding extends ViewDataBinding {
	@NonNull
	public final ImageView iconView;
	@NonNull
	private ConstraintLayout rootLayout;
	@NonNull
	public final TabLayout tabLayout;
	@NonNull
	public final TextView titleView;
	@NonNull
	public final ViewPager viewPager;
	@Bindable
	protected String text;

	protected TabsBinding(Object bindingComponent, View root, ImageView iconView, ConstraintLayout rootLayout, TabLayout tabLayout, TextView titleView, ViewPager viewPager) {
		// No observable slots are reserved because the only input is a plain String, which has no
		// fields to observe.
		super(bindingComponent, root, 0);
		this.iconView = iconView;
		this.rootLayout = rootLayout;
		this.tabLayout = tabLayout;
		this.titleView = titleView;
		this.viewPager = viewPager;
	}

	@NonNull
	public static TabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
		// Inflates without attaching to root, using the default binding component. The cast
		// requires this layout's binding to extend this class.
		return (TabsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_phone_login, root, false, DataBindingUtil.getDefaultComponent());
	}

	public abstract void setText(@Nullable String text);
}
