/*
 * Binds a PermissionNotifyDialog's close icon, title, description, negative view and positive view
 * by id. The close, negative and positive views each get a debounced listener that passes the
 * tapped view to the dialog's onClick, which switches on its id. InnerUnbinder stores those three
 * clickable views as closeView, negativeView and positiveView, so unbind can remove their
 * listeners and then null all five dialog fields.
 */
package com.dorronor.shbstaff.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class PermissionNotifyDialog$$ViewBinder<T extends PermissionNotifyDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If iv_close is missing, findRequiredView throws before any field is assigned. A later
    // failure, for example at tv_positive, leaves the earlier fields set on the dialog but returns
    // no unbinder to clear them.
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.tv_describe = finder.castView(finder.findRequiredView(source, R.id.tv_describe, "field 'tv_describe'"), R.id.tv_describe, "field 'tv_describe'");
    view = finder.findRequiredView(source, R.id.tv_negative, "field 'tv_negative' and method 'onClick'");
    target.tv_negative = finder.castView(view, R.id.tv_negative, "field 'tv_negative'");
    unbinder.negativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_positive, "field 'tv_positive' and method 'onClick'");
    target.tv_positive = finder.castView(view, R.id.tv_positive, "field 'tv_positive'");
    unbinder.positiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PermissionNotifyDialog> implements Unbinder {
    private T target;

    View closeView;

    View negativeView;

    View positiveView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is nulled only after unbind(target) finishes, so after one successful pass the next
      // call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      closeView.setOnClickListener(null);
      target.iv_close = null;
      target.tv_title = null;
      target.tv_describe = null;
      negativeView.setOnClickListener(null);
      target.tv_negative = null;
      positiveView.setOnClickListener(null);
      target.tv_positive = null;
    }
  }
}
