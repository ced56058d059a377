/*
 * Binds a list of schedules to a RecyclerView. onCreateViewHolder inflates an item binding, and
 * onBindViewHolder hands the schedule at each position to its holder. The holder shows the name
 * and a 12-hour start-end range, and styles the card by whether the schedule is current. The list
 * is a public var, and nothing here notifies the view when it is replaced.
 */
package app.schedule

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.browser.R
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ScheduleListItemBinding
import app.data.ScheduleRealm
import app.notify.TimeUtils

class ScheduleAdapter(val context: Context, var schedules: List<ScheduleRealm>) : RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder>() {

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        val currentSchedule = schedules[position]
        holder.bind(currentSchedule)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {

        return ScheduleViewHolder(
            ScheduleListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return schedules.size
    }

    /**
     * Inner, so bind can reach the adapter's context for the color lookup.
     */
    inner class ScheduleViewHolder (private val binding: ScheduleListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private var nameView: TextView = binding.scheduleName
        private var timeView: TextView = binding.scheduleTime
        /**
         * listItemRoot and itemCard both come from binding.card, so background and elevation land
         * on the same view.
         */
        private var listItemRoot: CardView = binding.card
        private var itemCard: CardView = binding.card
        fun bind(schedule: ScheduleRealm) {
            nameView.text = schedule.name
            val timeString = "${TimeUtils.formatTime12Hour(schedule.scheduleStartTime)} - ${TimeUtils.formatTime12Hour(schedule.scheduleEndTime)}"
            timeView.text = timeString

            // The schedule that is active now gets a grey, raised card
            if(schedule.isCurrentSchedule){
                listItemRoot.setCardBackgroundColor(ContextCompat.getColor(context, R.color.browser_actions_bg_grey))
                itemCard.elevation = 15f
            }else{
                // Both branches set color and elevation, because a recycled holder may still carry
                // the grey, raised style from an earlier bind.
                listItemRoot.setCardBackgroundColor(Color.WHITE)
                itemCard.elevation = 2f
            }
        }
    }

}
