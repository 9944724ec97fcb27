/*
 * Finds the fragment's list, its refresh layout and the no-data and no-net views by id in a
 * source, and stores each in a field. Clicks on the no-data and no-net views go to one handler,
 * and the returned unbinder reverses all of this once.
 */
package com.dorronor.shbstaff.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class OrderCompleteFragment$$ViewBinder<T extends OrderCompleteFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each required lookup fails at bind time if the id is missing or the view type does not match
    // the field.
    target.waitReceivingList = finder.castView(finder.findRequiredView(source, R.id.wait_receiving_list, "field 'waitReceivingList'"), R.id.wait_receiving_list, "field 'waitReceivingList'");
    View view;
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData' and method 'onViewClicked'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    // The unbinder holds this view itself, so the listener can be detached even though the
    // fragment field is cleared in the same step.
    unbinder.noDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A debouncing listener drops rapid repeat clicks before they reach onViewClicked.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.no_net, "field 'noNet' and method 'onViewClicked'");
    target.noNet = finder.castView(view, R.id.no_net, "field 'noNet'");
    unbinder.noNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
    return unbinder;
  }

  /**
   * Overriding this lets a subclass binder supply an unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OrderCompleteFragment> implements Unbinder {
    private T target;

    View noDataView;

    View noNetView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // unbind(target) runs before target is nulled, so a second call finds null and throws.
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.waitReceivingList = null;
      noDataView.setOnClickListener(null);
      target.noData = null;
      noNetView.setOnClickListener(null);
      target.noNet = null;
      target.refreshLayout = null;
    }
  }
}
