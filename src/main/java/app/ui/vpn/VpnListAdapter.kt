/*
 * Shows Profile rows in a RecyclerView, each with a Glide-loaded logo, a name and an arrow that is
 * visible only on selected rows. Selection comes from each profile's S flag. onBindViewHolder
 * copies that flag into selectedItems by position and sets the arrow from it. setProfileId
 * rewrites the flags and redraws every row. Row clicks are handed to VpnItemClickListener along
 * with the adapter, profile and position.
 */
package app.ui.vpn

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.github.shadowsocks.database.Profile
import androidx.viewbinding.ViewBindings
import com.fenvivex.free.android.R
import databinding.ItemVpnBinding

class VpnListAdapter(val nodeList: ArrayList<Profile>) :
        RecyclerView.Adapter<VpnListAdapter.ViewHolder>() {

    /**
     * Keyed by position and kept in step with node.S only when a row is bound, so it reflects only
     * rows bound so far.
     */
    val selectedItems = SparseBooleanArray()

    var onItemClick: ((node: Profile, position: Int) -> Unit)? = null

    inner class ViewHolder(val binding: ItemVpnBinding) :
            RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.power_item_vpn, parent, false)
        // Look up each child view, keeping the id of the one being looked up for the error message
        var missingId = R.id.icon_arrow
        val iconArrow = ViewBindings.findChildViewById<View>(view, R.id.icon_arrow) as AppCompatImageView?
        if (iconArrow != null) {
            missingId = R.id.icon_logo
            val iconLogo = ViewBindings.findChildViewById<View>(view, R.id.icon_logo) as AppCompatImageView?
            if (iconLogo != null) {
                missingId = R.id.item_divider
                val itemDivider: View? = ViewBindings.findChildViewById(view, R.id.item_divider)
                if (itemDivider != null) {
                    // The root view itself is the ConstraintLayout and is passed twice to
                    // ItemVpnBinding, once as the root and once as itemVpn.
                    val layout = view as ConstraintLayout
                    missingId = R.id.vpn_name
                    val vpnName = ViewBindings.findChildViewById<View>(view, R.id.vpn_name) as AppCompatTextView?
                    if (vpnName != null) {
                        return ViewHolder(ItemVpnBinding(layout, iconArrow, iconLogo, itemDivider, layout, vpnName))
                    }
                }
            }
        }
        /**
         * Reached only when one of the four lookups returned null.
         */
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val node = nodeList[position]
        holder.binding.itemVpn.apply {
            // The row's tag holds its position, and the same value keys selectedItems.
            tag = position
            // Selection is derived again on every bind, so a stale entry for this position is
            // removed once its profile is no longer selected.
            if (node.S) {
                selectedItems.put(tag as Int, true)
            } else {
                selectedItems.delete(tag as Int)
            }
        }
        holder.binding.apply {
            if (selectedItems.get(position, false)) {
                iconArrow.visibility = View.VISIBLE
            } else {
                iconArrow.visibility = View.INVISIBLE
            }

            Glide.with(iconLogo).load(node.P).into(iconLogo)
            vpnName.text = node.w

            // A new listener is set on each bind with this bind's profile and position, so a
            // recycled row never keeps the previous row's data.
            itemVpn.setOnClickListener(
                    VpnItemClickListener(
                            itemVpn,
                            this@VpnListAdapter,
                            node,
                            position
                    )
            )
        }
    }

    override fun getItemCount(): Int = nodeList.size

    /** Marks the row of profile [id] as the selected one (S), clears the others, then redraws. */
    fun setProfileId(id: Long) {
        // Example: for ids [3, 7, 9], setProfileId(7) leaves only the middle profile selected, and
        // an id that is not in the list clears all of them.
        for (node in nodeList) node.S = node.id == id
        // A full refresh is used because any row's flag may have changed; rebinding then updates
        // selectedItems and the arrows.
        notifyDataSetChanged()
    }
}
