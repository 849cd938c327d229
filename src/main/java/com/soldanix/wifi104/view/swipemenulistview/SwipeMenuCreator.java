package com.soldanix.wifi104.view.swipemenulistview;

/**
 * Fills the swipe menu of a new row.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
