/*
 * Wires the views of a BaseDataActivity layout into the activity's fields, and routes clicks on
 * the back button and the three edit rows to the activity's onClick. bind looks up each required
 * view by id, casts it into its field and attaches a debouncing click listener where one is
 * needed. It returns an InnerUnbinder that keeps the four clickable views, so unbind can later
 * detach their listeners and null every bound field. Each bind result can be unbound only once.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.yida.waimaistaff.R;

/**
 * T may be BaseDataActivity or any subclass, and the same lookups and field assignments apply to
 * each.
 */
public class BaseDataActivity$$ViewBinder<T extends com.dorronor.shbstaff.activity.BaseDataActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored in it as soon
    // as it is found; createUnbinder is the protected hook through which a subclass can supply its
    // own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // title_back and title_name come from com.yida.waimaistaff.R, while the other ids come from
    // com.dorronor.shbstaff.R. Both must resolve to views in the bound layout.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // Kept only so unbind can remove this listener; display-only views such as titleName get no
    // listener and are not stored.
    unbinder.titleBackView = view;
    // The debouncing wrapper forwards the click to target.onClick, which tells the four clickable
    // views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.head, "field 'head'");
    target.head = finder.castView(view, com.dorronor.shbstaff.R.id.head, "field 'head'");
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.set_head, "field 'setHead' and method 'onClick'");
    target.setHead = finder.castView(view, com.dorronor.shbstaff.R.id.set_head, "field 'setHead'");
    unbinder.setHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.name, "field 'name'");
    target.name = finder.castView(view, com.dorronor.shbstaff.R.id.name, "field 'name'");
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.set_name, "field 'setName' and method 'onClick'");
    target.setName = finder.castView(view, com.dorronor.shbstaff.R.id.set_name, "field 'setName'");
    unbinder.setNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, com.dorronor.shbstaff.R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.set_phone, "field 'setPhone' and method 'onClick'");
    target.setPhone = finder.castView(view, com.dorronor.shbstaff.R.id.set_phone, "field 'setPhone'");
    unbinder.setPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredView fails with an exception for any id absent from the layout, so the layout
    // must hold every view listed here, including this arrow that initData hides for verified
    // accounts.
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.iv_name_arrow, "field 'ivNameArrow'");
    target.ivNameArrow = finder.castView(view, com.dorronor.shbstaff.R.id.iv_name_arrow, "field 'ivNameArrow'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the clickable views between bind and unbind; target turning null marks
   * the bindings as cleared.
   */
  protected static class InnerUnbinder<T extends com.dorronor.shbstaff.activity.BaseDataActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View setHeadView;

    View setNameView;

    View setPhoneView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second call fails here rather than running the clearing again on a target that has
      // already been released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after every field is nulled, so the null check above guards all later calls.
      this.target = null;
    }

    /**
     * Detaches each stored listener before nulling the matching field, and nulls all nine bound
     * fields of the activity.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.head = null;
      setHeadView.setOnClickListener(null);
      target.setHead = null;
      target.name = null;
      setNameView.setOnClickListener(null);
      target.setName = null;
      target.phone = null;
      setPhoneView.setOnClickListener(null);
      target.setPhone = null;
      target.ivNameArrow = null;
    }
  }
}
