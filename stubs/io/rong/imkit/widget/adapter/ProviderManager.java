// Stand-in for RongCloud's SDK (kit): the row providers of a list, the first whose isItemViewType holds wins.
package io.rong.imkit.widget.adapter;

import java.util.ArrayList;
import java.util.List;

public class ProviderManager<T> {
    private final List<IViewProvider<T>> providers = new ArrayList<>();

    public ProviderManager(List<IViewProvider<T>> providers) {
        this.providers.addAll(providers);
    }

    /** Puts provider in the place of the provider of class oldProviderClass. */
    public void replaceProvider(Class<? extends IViewProvider<T>> oldProviderClass, IViewProvider<T> provider) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).getClass() == oldProviderClass) {
                providers.set(i, provider);
                return;
            }
        }
        providers.add(0, provider);
    }

    public int getItemViewType(T item) {
        for (int i = 0; i < providers.size(); i++) if (providers.get(i).isItemViewType(item)) return i;
        return -1;
    }

    public IViewProvider<T> getProvider(int viewType) {
        return providers.get(viewType);
    }
}
