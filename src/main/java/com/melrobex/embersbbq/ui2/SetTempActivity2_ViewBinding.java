/*
 * Binds SetTempActivity2's views and clicks with Butter Knife. The constructor looks up each view
 * by id under the given root, assigns the activity's fields, and routes clicks on both buttons to
 * the activity's onClick through debouncing listeners. unbind undoes all of this once, in reverse:
 * it clears the fields, detaches the listeners and then lets the base class clear its own
 * bindings.
 */
package com.melrobex.embersbbq.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.base.BaseTitleActivity_ViewBinding;
import com.melrobex.embersbbq.view.slidingRing.VerticalScaleSelectionView;

public class SetTempActivity2_ViewBinding extends BaseTitleActivity_ViewBinding {
  private SetTempActivity2 target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public SetTempActivity2_ViewBinding(SetTempActivity2 target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetTempActivity2_ViewBinding(final SetTempActivity2 target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups throw if the layout lacks the id, naming the field in the message.
    target.mVerticalScaleSelectionView = Utils.findRequiredViewAsType(source, R.id.verticalScale, "field 'mVerticalScaleSelectionView'", VerticalScaleSelectionView.class);
    target.mTvTempValue = Utils.findRequiredViewAsType(source, R.id.tv_temp_value, "field 'mTvTempValue'", TextView.class);
    View view;
    // The cancel button is both stored in a field and wired for clicks, so its one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    cancelView = view;
    // Repeated rapid clicks are collapsed, so a double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm button gets a click listener only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetTempActivity2 target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerticalScaleSelectionView = null;
    target.mTvTempValue = null;
    target.mBtnCancel = null;

    // Removing the listeners drops the click path from these views back to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    // The base class is unbound last, after this class's own fields are cleared.
    super.unbind();
  }
}
