/*
 * Shows Task objects as RecyclerView rows, each inflated from TaskListItemBinding and filled in by
 * the inner TaskViewHolder. onCreateViewHolder inflates a binding and wraps it in a holder, and
 * onBindViewHolder passes the task at that position to holder.bind. bind fills in the title, the
 * bonus screen time, the recurrence label and the views that depend on the status. Every holder
 * reads the adapter's single listener field when a row is clicked, so the callback can be set
 * before or after rows are bound. Reassigning tasks makes no notify call in this class.
 */
package app.tasks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.TaskListItemBinding
import app.notify.TimeUtils
import app.util.async.ViewStyler
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.model.task.Task

class TaskListAdapter(var tasks: List<Task>) :
    RecyclerView.Adapter<TaskListAdapter.TaskViewHolder>() {
    /**
     * Null until setOnTaskClickListener is called; while it is null, row clicks do nothing because
     * the call is made through a safe call.
     */
    private var listener: ((Task) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row gets the right layout params.
        val binding = TaskListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TaskViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        holder.bind(tasks[position])
    }

    override fun getItemCount(): Int {
        return tasks.size
    }

    /**
     * Holds one callback only, so a later call replaces the earlier one; rows already bound use
     * the new one because they read the field when clicked.
     */
    fun setOnTaskClickListener(listener: (Task) -> Unit) {
        this.listener = listener
    }

    /**
     * Used only for the approved, rejected and completed rows; pending rows show task.due instead.
     */
    private fun formatActionDate(timeInMillis: Long): String {
        return TimeUtils.getRelativeTime(timeInMillis)
    }

    /**
     * Inner so that bind can reach the adapter's listener and formatActionDate; the views are
     * looked up once per holder and reused on every rebind.
     */
    inner class TaskViewHolder(private val binding: TaskListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val statusImage: ImageView = binding.taskStatusImage
        private val nameView: TextView = binding.taskName
        private val bonusTimeView: TextView = binding.taskBonusScreenTime
        private val typeView: TextView = binding.taskType
        private val actionTimeView: TextView = binding.taskActionTime
        private val remarksView: TextView = binding.reviewRemarks
        private val arrowImage: ImageView = binding.taskDetailsArrow
        private val dueTimeView: TextView = binding.taskDueTime

        /**
         * Sets both the text and the background drawable for the four known recurrence values; any
         * other value changes neither.
         */
        private fun bindTaskTypeLabel(taskType: String, context: Context) {
            when (taskType) {
                "daily" -> {
                    typeView.text = context.getString(R.string.daily_task_label)
                    ViewStyler.applyBackground(typeView, R.drawable.daily_task_label_bg)
                }

                "weekly" -> {
                    typeView.text = context.getString(R.string.weekly_task_label)
                    ViewStyler.applyBackground(typeView, R.drawable.weekly_task_label_bg)
                }

                "monthly" -> {
                    typeView.text = context.getString(R.string.monthly_task_label)
                    ViewStyler.applyBackground(typeView, R.drawable.monthly_task_label_bg)
                }

                "oneTime" -> {
                    typeView.text = context.getString(R.string.onetime_task_label)
                    ViewStyler.applyBackground(typeView, R.drawable.onetime_task_label_bg)
                }
            }
        }

        /**
         * Only ever makes the view visible; bind hides it first, so an empty remark leaves it GONE
         * on a recycled row.
         */
        private fun showRemarks(remark: String) {
            if (remark.isNotEmpty()) {
                remarksView.visibility = View.VISIBLE
                remarksView.text = "Review remarks '$remark'"
            }
        }

        fun bind(task: Task) {
            nameView.text = task.title?.trim()
            val context = binding.root.context
            // The stored value is in seconds; TimeUtils turns it into display text using the row's
            // context.
            bonusTimeView.text = TimeUtils.getRemainingScreenTimeText(
                task.screenTimeInSeconds,
                context
            )
            val taskType = task.recurrence
            bindTaskTypeLabel(taskType, context)

            // Defaults are reset on every bind because holders are recycled; each status branch
            // below then changes only what differs for that status.
            actionTimeView.visibility = View.VISIBLE
            remarksView.visibility = View.GONE
            arrowImage.visibility = View.GONE

            // Approved and rejected rows show the action time and any remarks, completed rows show
            // the action time without remarks, and pending rows hide the action time and show the
            // arrow and the due text; other statuses keep the defaults set above.
            when (task.status) {
                "approved" -> {
                    val formattedDate = formatActionDate(task.actionDate)
                    statusImage.setImageResource(R.drawable.ic_fluent_clipboard_checkmark_20_regular)
                    actionTimeView.text = formattedDate
                    dueTimeView.visibility = View.GONE
                    showRemarks(task.remarks)
                }

                "rejected" -> {
                    val formattedDate = formatActionDate(task.actionDate)
                    statusImage.setImageResource(R.drawable.ic_fluent_document_dismiss_20_regular)
                    actionTimeView.text = formattedDate
                    showRemarks(task.remarks)
                    dueTimeView.visibility = View.GONE

                }

                "completed" -> {
                    val formattedDate = formatActionDate(task.actionDate)
                    statusImage.setImageResource(R.drawable.ic_fluent_document_edit_20_regular)
                    actionTimeView.text = formattedDate
                    dueTimeView.visibility = View.GONE
                }

                "pending" -> {
                    statusImage.setImageResource(R.drawable.ic_fluent_clipboard_error_20_regular)
                    actionTimeView.visibility = View.GONE
                    arrowImage.visibility = View.VISIBLE
                    dueTimeView.visibility = View.VISIBLE
                    dueTimeView.text = task.due
                }
            }
            // The listener is reattached on each bind so that it captures the task this holder
            // shows now, not a task from an earlier binding.
            binding.root.setOnClickListener {
                listener?.invoke(task)
            }
        }
    }
}
