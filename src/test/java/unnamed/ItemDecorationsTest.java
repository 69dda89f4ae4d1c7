/*
 * Lays out a real RecyclerView under Robolectric and reads back the insets that four item
 * decorations give to list and grid children. Each test builds a decoration and passes it to
 * insets with a layout manager and an item count. It then compares every child's left, top, right
 * and bottom values. The grid expectations come from a spacing read from platform resources, so
 * they hold at any screen density, while the other tests use fixed pixel counts.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemDecorationsTest {
	/** Lays out items in a list and returns each child's decoration insets (left, top, right, bottom). */
	private static int[][] insets(RecyclerView.LayoutManager manager, RecyclerView.ItemDecoration decoration, int items) {
		// Each call builds its own activity and list, so nothing laid out in one call carries over
		// to the next.
		Activity activity = Robolectric.setupActivity(Activity.class);
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(manager);
		list.addItemDecoration(decoration);
		list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
				TextView text = new TextView(parent.getContext());
				// Items of 40 by 40 are small enough that all of them fit in the 300 by 1000 area
				// in either orientation, so the child count equals the item count in these tests.
				text.setLayoutParams(new RecyclerView.LayoutParams(40, 40));
				return new RecyclerView.ViewHolder(text) {};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}

			@Override
			public int getItemCount() {
				return items;
			}
		});
		// Decoration insets are only collected while children are laid out, so measure and layout
		// must run before anything is read; without them the list would have no children.
		list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 300, 1000);
		int[][] out = new int[list.getChildCount()][];
		for (int i = 0; i < out.length; i++) {
			View child = list.getChildAt(i);
			// The layout manager returns the insets it stored for the child during layout, summed
			// over all decorations, and only one decoration is added here.
			out[i] = new int[] {manager.getLeftDecorationWidth(child), manager.getTopDecorationHeight(child),
					manager.getRightDecorationWidth(child), manager.getBottomDecorationHeight(child)};
		}
		return out;
	}

	@Test
	public void gridDividerSharesTheGapBetweenColumnsAndSpacesEveryRowBelow() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		DividerItemDecoration decoration = new DividerItemDecoration.Builder(activity)
				.setHorizontalSpacing(android.R.dimen.app_icon_size)
				.setVerticalSpacing(android.R.dimen.app_icon_size)
				.build();
		// s is read from the same resources the builder uses, so the expected values follow
		// whatever density Robolectric configures.
		int s = activity.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
		// With 3 columns and 4 items, index 3 starts a second row in column 0, which is why it
		// must match index 0.
		int[][] in = insets(new GridLayoutManager(activity, 3), decoration, 4);
		assertEquals(4, in.length);
		// Worked example if s were 48: column 0 gets right 32, column 1 gets left 16 and right 16,
		// and column 2 gets left 32. Every column loses 32 in total, so the three keep equal
		// widths while each gap between them is 48.
		assertArrayEquals(new int[] {0, 0, s * 2 / 3, s}, in[0]);
		assertArrayEquals(new int[] {s / 3, 0, s - s * 2 / 3, s}, in[1]);
		assertArrayEquals(new int[] {s * 2 / 3, 0, 0, s}, in[2]);
		// the last row too gets its space below (the edge is always included)
		assertArrayEquals(new int[] {0, 0, s * 2 / 3, s}, in[3]);
	}

	@Test
	public void linearDividerSpacesEachItemAndTheLastOneBelow() {
		int[][] vertical = insets(new LinearLayoutManager(Robolectric.setupActivity(Activity.class)), new LinearSpacingItemDecoration(7, 5), 3);
		assertArrayEquals(new int[] {7, 5, 7, 0}, vertical[0]);
		assertArrayEquals(new int[] {7, 5, 7, 5}, vertical[2]);
		// In the horizontal orientation the first item gets no inset at all, unlike the vertical
		// case, where it keeps 7 on both sides and 5 on top.
		int[][] horizontal = insets(new LinearLayoutManager(Robolectric.setupActivity(Activity.class), LinearLayoutManager.HORIZONTAL, false),
				new LinearSpacingItemDecoration(7, 5), 3);
		assertArrayEquals(new int[] {0, 0, 0, 0}, horizontal[0]);
		assertArrayEquals(new int[] {7, 5, 0, 0}, horizontal[1]);
	}

	@Test
	public void listDividerReservesFivePixelsBelowOrRightOfEveryItem() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The second constructor argument is paired with the manager's orientation, 0 with
		// vertical and 1 with horizontal, and the expected 5 moves from the bottom to the right to
		// match.
		int[][] in = insets(new LinearLayoutManager(activity), new ListDividerItemDecoration(activity, 0), 2);
		assertArrayEquals(new int[] {0, 0, 0, 5}, in[0]);
		assertArrayEquals(new int[] {0, 0, 0, 5}, in[1]);
		in = insets(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false), new ListDividerItemDecoration(activity, 1), 2);
		assertArrayEquals(new int[] {0, 0, 5, 0}, in[1]);
	}

	@Test
	public void edgeSpacingAddsTopSpaceOnlyToTheFirstItem() {
		// Left, right and bottom stay 6 for every item; only the top differs between the first
		// item and the rest.
		int[][] in = insets(new LinearLayoutManager(Robolectric.setupActivity(Activity.class)), new EdgeSpacingItemDecoration(6), 2);
		assertArrayEquals(new int[] {6, 6, 6, 6}, in[0]);
		assertArrayEquals(new int[] {6, 0, 6, 6}, in[1]);
	}
}
