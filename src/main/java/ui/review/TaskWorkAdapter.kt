/*
 * Shows task work items, each with an image and an editable description, in a RecyclerView. Typing
 * in a row writes the text straight into that row's TaskWork. Tapping the image passes the row
 * position to the listener set through setOnItemClickListener. addTask appends new work and
 * redraws the whole list, and getTasks hands back the edited list.
 */
package ui.review

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.TaskWorkItemBinding
import com.galbenia.child.model.task.TaskWork
import com.parentalcontrol.smartchild.web.R

class TaskWorkAdapter(
    data: List<TaskWork>,
    context: Context
) : RecyclerView.Adapter<TaskWorkAdapter.TaskWorkViewHolder>() {

    private val tasks: List<TaskWork>
    private var mutableTasks: MutableList<TaskWork>
    private var onItemClickListener: ((Int) -> Unit)? = null


    init {
        // toMutableList copies the list but not the items, so description edits also show in the
        // objects of the caller's data, while tasks added later appear only in mutableTasks.
        mutableTasks = data.toMutableList()
        tasks = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskWorkViewHolder {
        val binding =
            TaskWorkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TaskWorkViewHolder(binding)
    }

    // Binding Data To Holder
    override fun onBindViewHolder(holder: TaskWorkViewHolder, position: Int) {
        holder.bind(mutableTasks[position], position)
        holder.descriptionView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


                // Uses the holder's current position rather than the bound one, so the edit lands
                // on the right item after rows shift.
                getTasks()[holder.absoluteAdapterPosition].description = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        holder.imageView.setOnClickListener {
            onItemClickListener?.invoke(holder.absoluteAdapterPosition)
        }

    }

    override fun getItemCount(): Int {
        return mutableTasks.size
    }

    // Define ViewHolder Class
    inner class TaskWorkViewHolder(private val binding: TaskWorkItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val imageView: ImageView = binding.taskWorkImg
        val descriptionView: TextView = binding.taskWorkDescription
        fun bind(task: TaskWork, position: Int) {
            descriptionView.text = task.description
            // Rows without a bitmap show the app logo instead.
            task.image?.let {
                imageView.setImageBitmap(it)
            } ?: imageView.setImageResource(R.drawable.ic_app_logo)
        }
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClickListener = listener
    }

    fun addTask(task: TaskWork) {
        mutableTasks.add(task)
        notifyDataSetChanged()
    }

    fun getTasks(): List<TaskWork> {
        return mutableTasks
    }
}
