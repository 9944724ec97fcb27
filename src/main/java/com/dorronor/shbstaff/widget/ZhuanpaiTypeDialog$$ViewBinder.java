/*
 * Binds a ZhuanpaiTypeDialog's three clickable views, llStaff, tvDiaodu and tvCancel, and sends a
 * click on any of them, with the tapped view, to the dialog's onViewClicked. The handler here is
 * onViewClicked, not onClick, so renaming it means changing every listener in this file. The
 * returned InnerUnbinder keeps all three views so it can detach their listeners and null the
 * fields, and it allows only one unbind.
 */
package com.dorronor.shbstaff.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class ZhuanpaiTypeDialog$$ViewBinder<T extends ZhuanpaiTypeDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // llStaff is wired for clicks the same way as the text views. castView assigns the found view
    // to whatever type llStaff declares and fails if it does not match.
    view = finder.findRequiredView(source, R.id.ll_staff, "field 'llStaff' and method 'onViewClicked'");
    target.llStaff = finder.castView(view, R.id.ll_staff, "field 'llStaff'");
    unbinder.staffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_diaodu, "field 'tvDiaodu' and method 'onViewClicked'");
    target.tvDiaodu = finder.castView(view, R.id.tv_diaodu, "field 'tvDiaodu'");
    unbinder.diaoduView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ZhuanpaiTypeDialog> implements Unbinder {
    private T target;

    View staffView;

    View diaoduView;

    View cancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing the listeners
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Each listener is removed before its field is nulled. This relies on the three view
     * references having been set, which holds for any unbinder returned by bind, because bind
     * returns only after all three are stored.
     */
    protected void unbind(T target) {
      staffView.setOnClickListener(null);
      target.llStaff = null;
      diaoduView.setOnClickListener(null);
      target.tvDiaodu = null;
      cancelView.setOnClickListener(null);
      target.tvCancel = null;
    }
  }
}
