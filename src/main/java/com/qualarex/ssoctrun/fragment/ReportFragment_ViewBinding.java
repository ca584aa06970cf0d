/*
 * Connects ReportFragment's four total views, the more button and the record list to the inflated
 * layout, and clears them on unbind. Every lookup fails if the id is missing or the view has
 * another type. The more button also gets a click listener that calls onViewClicked. That view is
 * kept so unbind can remove the listener.
 */
package com.qualarex.ssoctrun.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  private View tvReportCatMoreView;

  @UiThread
  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    target.tvReportTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_report_total_distance, "field 'tvReportTotalDistance'", TextView.class);
    target.tvReportTotalDuration = Utils.findRequiredViewAsType(source, R.id.tv_report_total_duration, "field 'tvReportTotalDuration'", TextView.class);
    target.tvReportTotalKilo = Utils.findRequiredViewAsType(source, R.id.tv_report_total_kilo, "field 'tvReportTotalKilo'", TextView.class);
    target.tvReportTotalIntegral = Utils.findRequiredViewAsType(source, R.id.tv_report_total_integral, "field 'tvReportTotalIntegral'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_report_cat_more, "field 'tvReportCatMore' and method 'onViewClicked'");
    target.tvReportCatMore = Utils.castView(view, R.id.tv_report_cat_more, "field 'tvReportCatMore'", TextView.class);
    tvReportCatMoreView = view;
    // The debouncing listener ignores further taps until a re-enable posted to the view runs, so a
    // quick double tap starts one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.rvHistoryRunRecord = Utils.findRequiredViewAsType(source, R.id.rv_history_run_record, "field 'rvHistoryRunRecord'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReportTotalDistance = null;
    target.tvReportTotalDuration = null;
    target.tvReportTotalKilo = null;
    target.tvReportTotalIntegral = null;
    target.tvReportCatMore = null;
    target.rvHistoryRunRecord = null;

    // Removing the listener drops the reference to the fragment that the view held through the
    // anonymous class.
    tvReportCatMoreView.setOnClickListener(null);
    tvReportCatMoreView = null;
  }
}
