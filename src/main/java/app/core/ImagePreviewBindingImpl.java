/*
 * Concrete image-preview binding. setFile stores the file, marks bit 0x1 and schedules a rebind.
 * executeBindings then loads the file with Picasso, scaled to fit and center-cropped, into
 * placeholderView. Bit 0x2 is the full-rebind bit set by invalidateAll, so the load also runs on
 * the first pass.
 */
package app.core;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import com.weltatix.client.R;

public final class ImagePreviewBindingImpl extends ImagePreviewBinding {
	
	/**
	 * Maps the untagged attachment_image view to slot 2 of the array that mapBindings fills, and
	 * the constructor passes that slot on as imageView.
	 */
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	private long dirtyFlags = -1L;
	@NonNull
	private final ConstraintLayout rootLayout;

	static {
		// view without binding expressions, looked up by its id
		viewIdMap.put(R.id.attachment_image, 2);
	}
	
	public ImagePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIdMap));
	}
	
	private ImagePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] boundObjects) {
		// Slot 2 becomes imageView and slot 1 becomes placeholderView. Only the root and
		// placeholderView have their tags cleared, since imageView was found by id.
		super(bindingComponent, root, (android.widget.ImageView)boundObjects[2], (android.widget.ImageView)boundObjects[1]);
		this.rootLayout = (ConstraintLayout)boundObjects[0];
		this.rootLayout.setTag(null);
		this.placeholderView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			dirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			return dirtyFlags != 0;
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean valid = true;
		if (11 == variableId) {
			setFile((File) variable);
		}
		else {
			valid = false;
		}
		return valid;
	}

	@Override
	public void setFile(@Nullable File file) {
		this.file = file;
		synchronized(this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(11);
		super.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		java.io.File file = this.file;
		// Mask 0x3 fires on a new file or a full rebind. A null file still goes through Picasso as
		// a null Uri rather than skipping the load.
		if ((dirtyFlags & 0x3L) != 0) {
			// load the bound file into the preview with Picasso
			ImageView view = this.placeholderView;
			Picasso picasso = Picasso.get();
			RequestCreator request;
			if (file == null) {
				request = picasso.load((Uri) null);
			} else {
				Uri uri = Uri.fromFile(file);
				request = picasso.load(uri);
			}
			// fit() waits until the view is measured, and centerCrop fills it and crops the
			// overflow.
			request.fit();
			request.centerCrop();
			request.into(view, null);
		}
	}
}
