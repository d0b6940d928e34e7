/*
 * Hooks the notification list into ItemTouchHelper. Dragging is refused, because the drag
 * directions are 0 and onMove returns false. A swipe in swipeDirs removes one app's whole group.
 */
package ui

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import blocker.NotificationCache
import com.bridazo.clean.master.notim.act.NmListAct

/** Swiping an app's row away drops its notifications from the cache. */
class SwipeCallback(private val act: NmListAct, swipeDirs: Int) : ItemTouchHelper.SimpleCallback(0, swipeDirs) {
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        // The package is read before removeAt, because after the removal this position points at
        // the next row.
        val pkg = act.adapter.getItem(position).pkg
        // Every cached notification of that package goes, not only the shown one. For example,
        // swiping "com.a" with two entries leaves only "com.b" in the cache.
        NotificationCache.list.removeAll { it.pkg == pkg }
        act.adapter.removeAt(position)
        act.refreshList()
    }
}
