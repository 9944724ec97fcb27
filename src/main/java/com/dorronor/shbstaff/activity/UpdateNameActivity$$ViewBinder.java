/*
 * Binds four views of the update-name screen into the activity's fields and sends taps on the back
 * and right-title views to the activity's onClick. The layout must already be set, because every
 * lookup is required. The unbinder keeps those two clickable views, removes their listeners, and
 * nulls all four fields, and it can do this only once.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.yida.waimaistaff.R;

public class UpdateNameActivity$$ViewBinder<T extends UpdateNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, so each clickable view can be stored on it as
    // soon as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception that quotes this description if the id is missing, and
    // castView throws if the view's type does not match the field.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.view2131297213 = view;
    // The debouncing listener passes one click at a time, which keeps a quick double tap on back
    // from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = finder.castView(view, com.dorronor.shbstaff.R.id.title_right, "field 'titleRight'");
    unbinder.view2131297216 = view;
    // Taps on titleRight also go to onClick, which sends the name, so debouncing also limits
    // duplicate requests from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // setNameEt is only assigned, because it has no click handler to clear later.
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.set_name_et, "field 'setNameEt'");
    target.setNameEt = finder.castView(view, com.dorronor.shbstaff.R.id.set_name_et, "field 'setNameEt'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UpdateNameActivity> implements Unbinder {
    private T target;

    View view2131297213;

    View view2131297216;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first unbind, a repeated call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Removing the stored listeners releases their hold on the activity before the fields are
      // cleared.
      view2131297213.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      view2131297216.setOnClickListener(null);
      target.titleRight = null;
      target.setNameEt = null;
    }
  }
}
