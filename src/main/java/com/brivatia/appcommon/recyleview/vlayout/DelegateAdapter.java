/*
 * Merges a list of child adapters into one RecyclerView adapter, laying the children's positions
 * end to end, and gives each child's layout helper to the VirtualLayoutManager. setAdapters gives
 * each child a start offset and an id, registers an AdapterDataObserver on it and fills the lookup
 * structures. Later calls map a global position to its child with findAdapterPair and subtract
 * that child's start offset. View types are made global through ViewNodeTypeHelper and, unless
 * types are shared, are paired with the adapter id so onCreateViewHolder can route creation back
 * to the right child. Child change events pass through the observer, which re-syncs offsets and
 * counts and then forwards shifted notifications.
 */
package com.brivatia.appcommon.recyleview.vlayout;

import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.Cantor;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DelegateAdapter extends VirtualLayoutAdapter<RecyclerView.ViewHolder> {

    /**
     * Next child id when no atomic counter is in use; reset sets it back to zero.
     */
    public int nextAdapterId = 0;
    /**
     * Maps a global view type to the child that last reported it; only shared-type mode fills it
     * (in getItemViewType), and onCreateViewHolder reads it.
     */
    public SparseArray<Adapter> viewTypeAdapters = new SparseArray<>();
    /**
     * Children in display order with their observers; findAdapterPair binary-searches this list,
     * so start positions must ascend along it.
     */
    public final List<Pair<AdapterDataObserver, Adapter>> adapterPairs = new ArrayList<>();
    /**
     * Sum of the child item counts, recomputed by setAdapters and updateOffsets.
     */
    public int totalItemCount = 0;
    /**
     * The same pairs keyed by adapter id, for getAdapterById and indexOfAdapterId.
     */
    public final SparseArray<Pair<AdapterDataObserver, Adapter>> adapterPairsById = new SparseArray<>();
    /**
     * When true, global view types are used as they are; when false, each is combined with the
     * adapter id, so equal types from different children stay distinct.
     */
    public final boolean sharedViewTypes;
    /**
     * Set only by the three-argument constructor; incrementAndGet makes ids start at 1 after each
     * reset instead of 0.
     */
    public AtomicInteger atomicIdCounter;
    /**
     * Reused on every onCreateViewHolder call, so it is only valid right after Cantor.reverseCantor fills it.
     */
    public long[] typeInfoBuffer = new long[2];

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean sharedViewTypes) {
        this(layoutManager, sharedViewTypes, false);
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean sharedViewTypes, boolean useAtomicId) {
        super(layoutManager);
        if (useAtomicId) {
            atomicIdCounter = new AtomicInteger(0);
        }
        this.sharedViewTypes = sharedViewTypes;
    }

    /**
     * The empty body makes outside calls have no effect; setAdapters sets the flag through super
     * instead.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
    }

    @Override
    public int getItemCount() {
        return totalItemCount;
    }

    /**
     * Pairs the adapter id with the child's own id through Cantor.getCantor, so children whose ids
     * overlap still give distinct ids. Returns -1 when no child covers the position or the child's
     * id is negative.
     */
    @Override
    public long getItemId(int position) {
        Pair<AdapterDataObserver, Adapter> adapterPair = findAdapterPair(position);
        if (adapterPair == null) {
            return -1;
        }
        long itemId = adapterPair.second.getItemId(position - adapterPair.first.startPosition);
        if (itemId < 0) {
            return -1;
        }
        return Cantor.getCantor(adapterPair.first.adapterId, itemId);
    }

    @Override
    public int getItemViewType(int position) {
        Pair<AdapterDataObserver, Adapter> pair = findAdapterPair(position);
        if (pair == null) {
            return -1;
        }

        // The child is asked with its local position; a negative type is returned unchanged and
        // never mapped to a global type.
        int viewType = pair.second.getItemViewType(position - pair.first.startPosition);
        if (viewType < 0) {
            return viewType;
        }

        // The same child type maps to the same global type whichever child reports it, so this
        // step alone does not keep children apart.
        viewType = ViewNodeTypeHelper.toGlobalViewType(viewType);

        if (sharedViewTypes) {
            // Last writer wins: if two children report the same type, the child seen most recently
            // creates holders for it.
            viewTypeAdapters.put(viewType, pair.second);
            return viewType;
        } else {
            // onCreateViewHolder recovers the global type and the adapter id from this value
            // through Cantor.reverseCantor.
            return (int) Cantor.getCantor(viewType, pair.first.adapterId);
        }
    }

    /**
     * Detaches every observer from its child, passes null helpers to the layout manager and
     * empties all lookups, so nothing from the old children stays routable.
     */
    public void reset() {
        totalItemCount = 0;
        nextAdapterId = 0;
        if (atomicIdCounter != null) {
            atomicIdCounter.set(0);
        }
        mLayoutManager.setLayoutHelpers(null);
        for (Pair<AdapterDataObserver, Adapter> pair : adapterPairs) {
            pair.second.unregisterAdapterDataObserver(pair.first);
        }
        viewTypeAdapters.clear();
        adapterPairs.clear();
        adapterPairsById.clear();
    }

    public Adapter getAdapterById(int adapterId) {
        return adapterPairsById.get(adapterId).second;
    }

    /**
     * Binary search over each child's range [startPosition, startPosition + count - 1], using the
     * child's live getItemCount. Example: children of 3 and 5 items start at 0 and 3. For position
     * 4, mid 0 covers 0..2, so low becomes 1; mid 1 covers 3..7 and matches. Returns null for an
     * empty list or for a position outside every range. A child with zero items has an empty range
     * and never matches.
     */
    public Pair<AdapterDataObserver, Adapter> findAdapterPair(int position) {
        Pair<AdapterDataObserver, Adapter> pair = null;

        int low = 0, high = adapterPairs.size() - 1;
        int mid;

        if (high == -1) {
            return null;
        }

        while (low <= high) {
            mid = (low + high) / 2;
            final Pair<AdapterDataObserver, Adapter> midVal = adapterPairs.get(mid);
            final int startPosition = midVal.first.startPosition;
            int itemCount = midVal.second.getItemCount();
            int endPosition = startPosition + itemCount - 1;

            if (startPosition > position) {
                high = mid - 1;
            } else if (endPosition < position) {
                low = mid + 1;
            } else if (startPosition <= position && endPosition >= position) {
                pair = midVal;
                break;
            }
        }

        return pair;
    }

    /**
     * Display index of the child with this id, or -1 when the id is unknown.
     */
    public int indexOfAdapterId(int id) {
        Pair<AdapterDataObserver, Adapter> pair = adapterPairsById.get(id);
        return pair == null ? -1 : adapterPairs.indexOf(pair);
    }

    /**
     * Rebuilds everything from scratch after reset, and treats a null list as empty. Start offsets
     * are running totals: children of 3, 0 and 5 items start at 0, 3 and 3, and the total is 8.
     */
    public void setAdapters(List<Adapter> adapters) {
        reset();
        if (adapters == null) {
            adapters = Collections.emptyList();
        }

        boolean hasStableIds = true;
        List<LayoutHelper> list = new LinkedList<>();
        totalItemCount = 0;
        for (Adapter adapter : adapters) {
            int startPosition = totalItemCount;
            int adapterId = atomicIdCounter == null ? nextAdapterId++ : atomicIdCounter.incrementAndGet();
            AdapterDataObserver dataObserver = new AdapterDataObserver(startPosition, adapterId);
            adapter.registerAdapterDataObserver(dataObserver);
            // The combined adapter reports stable ids only if every child does.
            hasStableIds = hasStableIds && adapter.hasStableIds();

            LayoutHelper layoutHelper = adapter.getLayoutHelper();
            // Each helper's count is set from its child before it is added to the total, so helper
            // counts and offsets agree once the list is built.
            layoutHelper.setItemCount(adapter.getItemCount());
            totalItemCount += layoutHelper.getItemCount();
            list.add(layoutHelper);
            Pair<AdapterDataObserver, Adapter> pair = Pair.create(dataObserver, (Adapter) adapter);
            adapterPairsById.put(dataObserver.adapterId, pair);
            this.adapterPairs.add(pair);
        }

        // RecyclerView.Adapter throws if setHasStableIds is called while observers are registered,
        // so the flag is only applied before the adapter is attached.
        if (!hasObservers()) {
            super.setHasStableIds(hasStableIds);
        }

        super.setLayoutHelpers(list);
    }

    /**
     * RecyclerView calls the payload overload below, which does the delegating, so this one stays
     * empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        Pair<AdapterDataObserver, Adapter> adapterPair = findAdapterPair(position);
        if (null == adapterPair) {
            return;
        }

        // Both calls get the child-local position; bindWithPayloads also receives the global
        // position as holderPosition.
        adapterPair.second.onBindViewHolder(
            holder, position - adapterPair.first.startPosition, payloads);
        adapterPair.second.bindWithPayloads(
            holder, position - adapterPair.first.startPosition, position, payloads);
    }

    /**
     * Reverses the encoding done in getItemViewType to find the child that creates the holder;
     * returns null when no child matches.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (sharedViewTypes) {
            Adapter adapter = viewTypeAdapters.get(viewType);
            if (adapter != null) {
                return adapter.onCreateViewHolder(parent, ViewNodeTypeHelper.getOriginalViewType(viewType));
            }

            return null;
        } else {
            // Slot 0 receives the global type and slot 1 the adapter id, matching the argument
            // order of getCantor in getItemViewType.
            Cantor.reverseCantor(viewType, typeInfoBuffer);
            int adapterId = (int) typeInfoBuffer[1];
            // The global type is mapped back to the child's own type before the child is asked.
            viewType = ViewNodeTypeHelper.getOriginalViewType((int) typeInfoBuffer[0]);

            Adapter adapter = getAdapterById(adapterId);
            if (adapter != null) {
                return adapter.onCreateViewHolder(parent, viewType);
            }

            return null;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Forwards to the child covering the holder's current position; a holder with a negative
        // position is skipped because no child range can hold it.
        super.onViewAttachedToWindow(holder);
        int position = holder.getPosition();
        if (position < 0) {
            return;
        }

        Pair<AdapterDataObserver, Adapter> pair = findAdapterPair(position);
        if (pair != null) {
            pair.second.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Same lookup and forwarding as onViewAttachedToWindow, for detach.
        super.onViewDetachedFromWindow(holder);
        int position = holder.getPosition();
        if (position < 0) {
            return;
        }

        Pair<AdapterDataObserver, Adapter> pair = findAdapterPair(position);
        if (pair != null) {
            pair.second.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Same lookup and forwarding as onViewAttachedToWindow, for recycling.
        super.onViewRecycled(holder);
        int position = holder.getPosition();
        if (position < 0) {
            return;
        }

        Pair<AdapterDataObserver, Adapter> pair = findAdapterPair(position);
        if (pair != null) {
            pair.second.onViewRecycled(holder);
        }
    }

    /**
     * Base for children. Each child supplies its layout helper. bindWithPayloads runs after
     * onBindViewHolder and by default passes the local and global positions to onBindItem.
     */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract LayoutHelper getLayoutHelper();

        public void bindWithPayloads(VH holder, int position, int holderPosition, List<Object> payloads) {
            onBindItem(holder, position, holderPosition);
        }

        public void onBindItem(VH holder, int position, int adapterPosition) {

        }
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One-item child that returns a holder wrapping the preassigned view, with a new
     * SingleLayoutHelper from each getLayoutHelper call. view must be set before a holder is
     * created, because ViewHolder rejects a null itemView.
     */
    public static class SimpleViewAdapter extends Adapter<RecyclerView.ViewHolder> {

        public View view;

        @Override
        public LayoutHelper getLayoutHelper() {
            return new SingleLayoutHelper();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SimpleViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

    }


    /**
     * Observer on a single child; it holds the child's start offset and id and turns child-local
     * events into events on the combined adapter.
     */
    public class AdapterDataObserver extends RecyclerView.AdapterDataObserver {

        /**
         * Global position of the child's first item; updateOffsets rewrites it when an earlier
         * child changes size.
         */
        public int startPosition;

        public int adapterId = -1;

        public AdapterDataObserver(int startPosition, int adapterId) {
            this.startPosition = startPosition;
            this.adapterId = adapterId;
        }

        // Re-syncs this adapter's item count and the start positions of the adapters after it
        public final boolean updateOffsets() {
            // False for an id that is not registered, which makes every caller drop the event.
            if (adapterId < 0) {
                return false;
            }

            int index = indexOfAdapterId(adapterId);
            if (index < 0) {
                return false;
            }

            Pair<AdapterDataObserver, Adapter> pair = adapterPairs.get(index);

            // The helper list is indexed by the same index as adapterPairs, because setAdapters
            // added helpers in that order.
            List<LayoutHelper> layoutHelpers = new LinkedList<>(DelegateAdapter.this.getLayoutHelpers());
            LayoutHelper layoutHelper = layoutHelpers.get(index);
            // Runs only when the child's count differs from its helper's. The total is rebuilt
            // from this child's start, and each later child starts at the running total. Example:
            // counts 3, 5, 2 start at 0, 3, 8; if the first child grows to 4, the total becomes 4,
            // the second starts at 4 (total 9) and the third at 9 (total 11).
            if (layoutHelper.getItemCount() != pair.second.getItemCount()) {
                layoutHelper.setItemCount(pair.second.getItemCount());
                DelegateAdapter.this.totalItemCount = startPosition + pair.second.getItemCount();
                for (int i = index + 1; i < adapterPairs.size(); i++) {
                    Pair<AdapterDataObserver, Adapter> p = adapterPairs.get(i);
                    p.first.startPosition = totalItemCount;
                    totalItemCount += p.second.getItemCount();
                }
                DelegateAdapter.super.setLayoutHelpers(layoutHelpers);
            }
            // Returns true even when no count changed, so the event is still forwarded.
            return true;
        }

        @Override
        public void onChanged() {
            if (!updateOffsets()) {
                return;
            }
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (!updateOffsets()) {
                return;
            }
            // Local positions shift by this child's start, which updateOffsets leaves unchanged
            // because it only moves later children.
            notifyItemRangeChanged(positionStart + startPosition, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (!updateOffsets()) {
                return;
            }
            notifyItemRangeInserted(positionStart + startPosition, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (!updateOffsets()) {
                return;
            }
            // Forwarded as a single-item move, with both positions shifted by the start offset.
            notifyItemMoved(fromPosition + startPosition, toPosition + startPosition);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (!updateOffsets()) {
                return;
            }
            notifyItemRangeRemoved(positionStart + startPosition, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (!updateOffsets()) {
                return;
            }
            notifyItemRangeChanged(positionStart + startPosition, itemCount, payload);
        }
    }
}
