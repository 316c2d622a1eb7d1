/*
 * Binds SetTimeActivity2's time picker and routes clicks on its Confirm and Cancel buttons to the
 * activity's onClick through debouncing listeners. unbind clears the field and both listeners,
 * then lets the base class clear its own bindings. A second unbind throws.
 */
package com.melrobex.embersbbq.ui2;

import android.view.View;
import android.widget.TimePicker;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.base.BaseTitleActivity_ViewBinding;

public class SetTimeActivity2_ViewBinding extends BaseTitleActivity_ViewBinding {
  private SetTimeActivity2 target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public SetTimeActivity2_ViewBinding(SetTimeActivity2 target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetTimeActivity2_ViewBinding(final SetTimeActivity2 target, View source) {
    super(target, source);

    this.target = target;

    // This lookup throws if the layout has no timePicker id.
    target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'mTimePicker'", TimePicker.class);
    View view;
    // Neither button is stored in an activity field. Only these private references are kept, so
    // unbind can detach the listeners.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetTimeActivity2 target = this.target;
    // target is nulled on the first call, so any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimePicker = null;

    // Detaching both listeners drops the click path back to the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    super.unbind();
  }
}
