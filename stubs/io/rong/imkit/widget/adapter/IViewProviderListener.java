// Stand-in for RongCloud's SDK (kit): clicks on a row that a provider bound.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
    void onViewClick(int clickType, T data);
}
