/*
 * Bridges a RecyclerView to an ItemAdapter that owns the layout id and the item list. The count is
 * the size of that list, every row is inflated from the one layout through DataBindingUtil and
 * kept with its binding in a Holder, and binding a row calls bindRow. bindRow runs the subclass's
 * bind and then hooks clicks for the ids given to setClickViewId. setAdapter must be called before
 * the list first asks for a count, and refresh rebinds every row after the items change.
 */
package xexo.ozuna.piano.tiles.support;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView.Adapter whose rows are inflated through DataBindingUtil and bound by its ItemAdapter.
 */
public class AdapterHolder extends RecyclerView.Adapter<AdapterHolder.Holder> {
    private ItemAdapter adapter;

    public void setAdapter(ItemAdapter adapter) {
        this.adapter = adapter;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return adapter.items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), adapter.layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        adapter.bindRow(holder.binding, position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        Holder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public abstract static class ItemAdapter<T, B extends ViewDataBinding> {
        private final int layoutId;
        private final List<T> items;
        private int[] clickViewIds = {};

        public ItemAdapter(int layoutId, List<T> items) {
            this.layoutId = layoutId;
            // The list is kept, not copied, so edits made through getItems show after refresh.
            this.items = items;
        }

        protected abstract void bind(B binding, T item, int position);

        // Called when a view named by setClickViewId is clicked in a row.
        protected void onItemClick(View view, B binding, T item, int position) {
        }

        /**
         * Each call replaces the ids set earlier.
         */
        public ItemAdapter<T, B> setClickViewId(int... ids) {
            clickViewIds = ids;
            return this;
        }

        public List<T> getItems() {
            return items;
        }

        private void bindRow(final B binding, final int position) {
            final T item = items.get(position);
            bind(binding, item, position);
            for (int id : clickViewIds) {
                // Recycled rows get fresh listeners on every bind, so a click reports the item and
                // position of the latest bind, not those of the row's first item.
                binding.getRoot().findViewById(id).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick(view, binding, item, position);
                    }
                });
            }
        }
    }
}
