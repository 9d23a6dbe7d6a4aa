package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps a grid's adapter and puts a header row before each HeaderItem's first position. A header
 * row is one header cell followed by empty cells up to the end of the row, and the row before a
 * header is filled up with empty cells too. Positions are translated, so the wrapped adapter only
 * ever sees its own positions.
 */
public class HeaderGridAdapter extends BaseAdapter {

    /** Cell kinds below zero; a cell of the wrapped adapter holds its own position instead. */
    private static final int HEADER = -1;
    /**
     * Both kinds are negative, so any cell value of zero or more is a position in the wrapped
     * adapter.
     */
    private static final int FILLER = -2;

    private final LayoutInflater inflater;
    private final BaseAdapter baseAdapter;
    private final int sectionLayoutRes;
    private final int headerLayoutId;
    private final int headerTextViewId;
    private GridView gridView;
    private HeaderItem[] headerItems = new HeaderItem[0];
    private int columns = 1;
    /** For each grid position: the wrapped position, HEADER or FILLER. */
    private final ArrayList<Integer> cells = new ArrayList<>();
    /** For each grid position: the index of the header it shows, or -1. */
    private final ArrayList<Integer> cellHeaders = new ArrayList<>();
    /** The cell laid out last; an empty cell takes its height. */
    private View lastCellView;

    public static class HeaderItem {
        final int firstPosition;
        final CharSequence title;

        public HeaderItem(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    public HeaderGridAdapter(Context context, BaseAdapter baseAdapter, int sectionLayoutRes,
                             int headerLayoutId, int headerTextViewId) {
        this.inflater = LayoutInflater.from(context);
        this.baseAdapter = baseAdapter;
        this.sectionLayoutRes = sectionLayoutRes;
        this.headerLayoutId = headerLayoutId;
        this.headerTextViewId = headerTextViewId;
        // Cells are rebuilt before the grid is told, so the grid reads the new count.
        baseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                buildCells();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                // Invalidation is passed on without rebuilding.
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * The grid whose column count decides how many empty cells complete a row.
     */
    public void setGridView(GridView gridView) {
        this.gridView = gridView;
        // The count is not positive until the grid has worked out its columns; until then the last
        // known count stays.
        if (gridView.getNumColumns() > 0) {
            columns = gridView.getNumColumns();
        }
        buildCells();
    }

    public void setHeaderItems(HeaderItem... headerItems) {
        // The copy leaves the caller's array in its order. Sorting is required because buildCells
        // only moves forward through the headers, so a header out of order would never be placed.
        this.headerItems = headerItems.clone();
        Arrays.sort(this.headerItems, new Comparator<HeaderItem>() {
            @Override
            public int compare(HeaderItem one, HeaderItem two) {
                return Integer.compare(one.firstPosition, two.firstPosition);
            }
        });
        buildCells();
        notifyDataSetChanged();
    }

    private void buildCells() {
        cells.clear();
        cellHeaders.clear();
        int header = 0;
        int count = baseAdapter.getCount();
        // This runs up to count inclusive, so a header whose firstPosition equals count still
        // shows after the last item. A header with a negative firstPosition, or one past count,
        // never shows. Headers sharing a position each get their own row.
        for (int position = 0; position <= count; position++) {
            while (header < headerItems.length && headerItems[header].firstPosition == position) {
                // This pads the current row to full. With 3 columns and 7 cells, (3 - 7 % 3) % 3 =
                // 2 fillers make 9 cells. At a row start, with 6 cells, the outer % 3 turns 3 into
                // 0.
                addCell(FILLER, -1, (columns - cells.size() % columns) % columns);
                addCell(HEADER, header, 1);
                // The header takes a whole row, so the next item starts a new one.
                addCell(FILLER, -1, columns - 1);
                header++;
            }
            if (position < count) {
                addCell(position, -1, 1);
            }
        }
    }

    private void addCell(int cell, int header, int times) {
        for (int i = 0; i < times; i++) {
            cells.add(cell);
            cellHeaders.add(header);
        }
    }

    /**
     * The grid knows its column count only once it is measured. A count that differs from the one
     * the cells were built with rebuilds them after this layout pass.
     */
    private void checkColumns() {
        final int gridColumns = gridView == null ? -1 : gridView.getNumColumns();
        if (gridColumns > 0 && gridColumns != columns) {
            // Rebuilding during getView would change the count in the middle of the grid's layout
            // pass. Posting defers it until that pass is done.
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    columns = gridColumns;
                    buildCells();
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        int cell = cells.get(position);
        return cell >= 0 ? baseAdapter.getItem(cell) : null;
    }

    @Override
    public long getItemId(int position) {
        int cell = cells.get(position);
        // Header and filler ids differ for each position: position 0 gives 2147483647 and position
        // 5 gives 2147483642.
        return cell >= 0 ? baseAdapter.getItemId(cell) : Integer.MAX_VALUE - position;
    }

    @Override
    public int getViewTypeCount() {
        // The two extra types are count - 2 for fillers and count - 1 for headers. The wrapped
        // adapter's types must stay below its own count to avoid clashing with them.
        return baseAdapter.getViewTypeCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int cell = cells.get(position);
        if (cell == HEADER) {
            return getViewTypeCount() - 1;
        }
        return cell == FILLER ? getViewTypeCount() - 2 : baseAdapter.getItemViewType(cell);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Header and filler cells are disabled, so not every item is enabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int cell = cells.get(position);
        return cell >= 0 && baseAdapter.isEnabled(cell);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        checkColumns();
        int cell = cells.get(position);
        View view;
        if (cell == HEADER) {
            view = convertView != null ? convertView : inflater.inflate(sectionLayoutRes, parent, false);
            TextView title = view.findViewById(headerLayoutId).findViewById(headerTextViewId);
            // cellHeaders holds an index into the sorted headerItems.
            title.setText(headerItems[cellHeaders.get(position)].title);
        } else if (cell == FILLER) {
            // Fillers have their own view type, so a recycled view here is one this branch
            // created.
            MeasureTargetLinearLayout filler = convertView != null
                    ? (MeasureTargetLinearLayout) convertView
                    : new MeasureTargetLinearLayout(parent.getContext());
            // An empty cell takes the height of the last header or item laid out, so the row's
            // empty cells line up with their neighbour.
            filler.setMeasureTarget(lastCellView);
            view = filler;
        } else {
            view = baseAdapter.getView(cell, convertView, parent);
        }
        if (cell != FILLER) {
            lastCellView = view;
        }
        return view;
    }
}
