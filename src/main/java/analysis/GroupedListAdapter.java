/*
 * Flattens groups and their children into one RecyclerView row list, where each group row is
 * followed by its children's rows while it is expanded. setData builds the holders from a map, and
 * layoutRows rebuilds the flat list after every change. A tap on a group row flips its flag,
 * rebuilds the rows and then tells both listeners. Subclasses create the holders and fill rows
 * through onBindGroup and onBindChild.
 */
package analysis;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Group rows, each followed by its children's rows while expanded; a tap on it toggles that.
 */
public abstract class GroupedListAdapter<G, C> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener<G, C> {
        void onGroupClick(int groupPosition, GroupHolder group, G data);

        void onChildClick(int groupPosition, ChildHolder child, C data);
    }

    public interface OnGroupExpandListener {
        void onGroupExpanded(int groupPosition);

        void onGroupCollapsed(int groupPosition);
    }

    /**
     * position is the group's row index in the flat list and is rewritten by every layoutRows.
     */
    public static class GroupHolder {
        public int position;
        public Object data;
        public boolean expanded;
        public final List<ChildHolder> children = new ArrayList<>();
    }

    public static class ChildHolder {
        public GroupHolder group;
        public Object data;
    }

    /**
     * Ordered as the map given to setData iterates.
     */
    private final List<GroupHolder> groups = new ArrayList<>();
    /**
     * Every row in display order, each a GroupHolder or a ChildHolder; rebuilt whole, never
     * patched.
     */
    private final List<Object> rows = new ArrayList<>();
    private OnItemClickListener<G, C> clickListener;
    private OnGroupExpandListener expandListener;

    protected abstract void onBindGroup(RecyclerView.ViewHolder holder, GroupHolder group);

    protected abstract void onBindChild(RecyclerView.ViewHolder holder, ChildHolder child);

    public void setOnItemClickListener(OnItemClickListener<G, C> listener) {
        clickListener = listener;
    }

    public void setOnGroupExpandListener(OnGroupExpandListener listener) {
        expandListener = listener;
    }

    /**
     * The expanded array is keyed by group index in the map's iteration order, and a missing index
     * reads as collapsed. Example: two groups with only index 1 set to true give the rows group 0,
     * group 1, then group 1's children.
     */
    public void setData(Map<G, List<C>> data, SparseBooleanArray expanded) {
        groups.clear();
        for (Map.Entry<G, List<C>> e : data.entrySet()) {
            GroupHolder group = new GroupHolder();
            group.data = e.getKey();
            group.expanded = expanded.get(groups.size());
            for (C c : e.getValue()) {
                ChildHolder child = new ChildHolder();
                child.group = group;
                child.data = c;
                group.children.add(child);
            }
            groups.add(group);
        }
        layoutRows();
        notifyDataSetChanged();
    }

    private void layoutRows() {
        rows.clear();
        for (GroupHolder group : groups) {
            // Example: A collapsed, then B expanded with 2 children: A is at row 0, B at 1, and
            // its children at 2 and 3.
            group.position = rows.size();
            rows.add(group);
            if (group.expanded) {
                rows.addAll(group.children);
            }
        }
    }

    public void removeChild(ChildHolder child) {
        // The row is found before the rebuild removes the child. A child of a collapsed group has
        // no row, so only the data changes and nothing is notified.
        int row = rows.indexOf(child);
        child.group.children.remove(child);
        layoutRows();
        if (row >= 0) {
            notifyItemRemoved(row);
        }
    }

    public Object getGroup(int position) {
        Object row = rows.get(position);
        // Child rows give null.
        return row instanceof GroupHolder ? ((GroupHolder) row).data : null;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof ChildHolder) {
            ChildHolder child = (ChildHolder) row;
            onBindChild(holder, child);
            // The first argument is the group's index in groups, not its row position.
            holder.itemView.setOnClickListener(v -> clickListener.onChildClick(groups.indexOf(child.group), child, (C) child.data));
            return;
        }
        GroupHolder group = (GroupHolder) row;
        onBindGroup(holder, group);
        holder.itemView.setOnClickListener(v -> {
            // The index is taken before the toggle. The rows are rebuilt and redrawn before either
            // listener runs, so listeners see the new layout.
            int index = groups.indexOf(group);
            group.expanded = !group.expanded;
            layoutRows();
            notifyDataSetChanged();
            clickListener.onGroupClick(index, group, (G) group.data);
            if (group.expanded) {
                expandListener.onGroupExpanded(index);
            } else {
                expandListener.onGroupCollapsed(index);
            }
        });
    }
}
