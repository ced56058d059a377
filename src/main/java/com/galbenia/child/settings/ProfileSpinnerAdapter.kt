/*
 * Adapts a list of Child records for a spinner, showing each child's name, auth pin and an avatar
 * chosen from the gender field. Rows are recycled: a new row is inflated only when no convertView
 * is given, and its view lookups are cached in an ItemHolder stored in the view's tag.
 */
package com.galbenia.child.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.model.Child

class ProfileSpinnerAdapter(private val context: Context, private val list: List<Child>) : BaseAdapter()
{

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    /**
     * The position doubles as the id, so ids follow list order rather than the child.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View
    {
        val view: View
        val viewHolder: ItemHolder

        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.custom_spinner_item, parent, false)
            viewHolder = ItemHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ItemHolder
        }

        viewHolder.nameView.text = list[position].name
        viewHolder.keyView.text = list[position].authPin


        // Gender matching ignores case, so "Male" or "FEMALE" picks the boy or girl image, and any
        // other value falls back to the generic avatar.
        val genderRes =
            if(list[position].gender.equals("male", true))
                R.drawable.boy
            else if(list[position].gender.equals("female", true))
                R.drawable.girl
            else
                R.drawable.avatar

        viewHolder.avatarView.setImageResource(genderRes)
        return view
    }

    private class ItemHolder(view: View)
    {
        val nameView: TextView = view.findViewById(R.id.textview_child_profile_name)
        val keyView: TextView = view.findViewById(R.id.textview_child_profile_key)
        val avatarView: ImageView = view.findViewById(R.id.imageView_child_profile)
    }
}
