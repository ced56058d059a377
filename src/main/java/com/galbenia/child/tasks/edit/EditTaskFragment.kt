/*
 * Drives a screen where the user attaches work items with photos to a task and submits them for
 * review. In onViewCreated it builds the view model from the injected factory, wires the buttons,
 * starts observing, loads the task whose id comes from the navigation arguments, and then builds a
 * list holding one empty work item. Tapping a row stores its index in selectedPosition, asks for
 * media permissions if needed, and opens a camera-or-gallery chooser. The result launchers write
 * the chosen bitmap into the row at that stored index. Submitting passes the adapter's list to the
 * view model, which reports success or failure through a single-event LiveData.
 */
package com.galbenia.child.tasks.edit

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentTaskEditBinding
import app.di2.showAlertDialog
import app.di2.showConfirmDialog
import app.di2.showImageSourceDialog
import app.notify.PermissionHelper
import app.notify.TimeUtils
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.base.BaseFragment
import com.galbenia.child.model.task.TaskWork
import com.galbenia.child.tasks.TaskActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ui.review.EditTaskArgs
import ui.review.ReviewViewModel.ReviewState
import ui.review.ReviewViewModel
import ui.review.ReviewViewModelFactory
import ui.review.TaskWorkAdapter

@AndroidEntryPoint
class EditTaskFragment : BaseFragment() {

    private lateinit var binding: FragmentTaskEditBinding
    lateinit var addTaskWorkRecyclerView: RecyclerView
    /**
     * Links a row tap to the later image result: the tap handler sets it before any launch, and
     * both launcher callbacks read it when the result arrives.
     */
    var selectedPosition = 0

    lateinit var viewModel: ReviewViewModel

    @Inject
    lateinit var editTaskViewModelFactory: ReviewViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.getString("task_id")
    }

    /**
     * The launchers are created as property initializers so that they are registered while the
     * fragment is constructed, which registerForActivityResult requires.
     */
    val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                setCameraImage(result.data, selectedPosition)
            }
        }

    /**
     * The chooser opens only if every requested permission was granted; a single denial means
     * nothing happens. galleryLauncher is declared below, but it is only read when this callback
     * runs, after construction.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.values.all { it }) {
                showImageSourceChooser(cameraLauncher, galleryLauncher)
            }
        }

    val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                setGalleryImage(result.data, selectedPosition)
            }
        }

    /**
     * resetTaskWorkList creates a new adapter and assigns it here each time it runs, so code
     * always reads this field when it acts instead of keeping an older instance.
     */
    lateinit var taskWorkListAdapter: TaskWorkAdapter

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_task_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentTaskEditBinding.inflate(layoutInflater)
        addTaskWorkRecyclerView = binding.taskWorkList
        return binding.root
    }

    /**
     * Returns true for every item, so all menu selections are treated as handled. After a reset
     * only one row is left, so the add button is enabled again.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.edit_task_reset) {
            resetTaskWorkList()
            binding.addTaskWork.isEnabled = true
        }
        return true
    }

    private fun setCameraImage(
        data: Intent?,
        selectedPosition: Int,
    ) {
        // A capture intent without an output extra returns only a small thumbnail Bitmap under the
        // "data" extra; without one the row is left as it was.
        val photo = data?.extras?.get("data") as? Bitmap ?: return
        // Replaces any image already on that row with the thumbnail.
        taskWorkListAdapter.getTasks()[selectedPosition].image = photo
        taskWorkListAdapter.notifyDataSetChanged()
    }

    /**
     * Asks the content resolver for the file-system path (the DATA column) of the picked URI, then
     * decodes that file into a bitmap for the selected row.
     */
    private fun setGalleryImage(data: Intent?, selectedPosition: Int) {
        val selectedImage: Uri? = data?.data
        val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor? = selectedImage?.let {
            context?.contentResolver?.query(
                it,
                filePathColumn,
                null,
                null,
                null,
            )
        }
        cursor?.moveToFirst()
        // When there is no cursor, the column index falls back to 0.
        val columnIndex: Int = cursor?.getColumnIndex(filePathColumn[0]) ?: 0
        val picturePath: String = "${cursor?.getString(columnIndex)}"
        cursor?.close()
        println("$$ selectedImagePath = $picturePath")
        // decodeFile returns null when the path cannot be decoded, and that null is stored as the
        // row's image.
        val bitmap: Bitmap? = BitmapFactory.decodeFile(picturePath)
        taskWorkListAdapter.getTasks()[selectedPosition].image = bitmap
        taskWorkListAdapter.notifyDataSetChanged()
    }

    /**
     * Throws away every entered work item and starts again with a single empty TaskWork in a new
     * adapter.
     */
    private fun resetTaskWorkList() {
        addTaskWorkRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        taskWorkListAdapter =
            TaskWorkAdapter(listOf(TaskWork()), requireContext())
        addTaskWorkRecyclerView.adapter = taskWorkListAdapter
        // Without this check, each reset would add another divider decoration on top of the
        // existing ones.
        if (addTaskWorkRecyclerView.itemDecorationCount == 0) addTaskWorkRecyclerView.addItemDecoration(
            DividerItemDecoration(
                addTaskWorkRecyclerView.context,
                DividerItemDecoration.VERTICAL,
            ),
        )
        // The new adapter gets its own listener. In both branches the index is saved first, so the
        // result callbacks write to the right row.
        taskWorkListAdapter.setOnItemClickListener { position ->
            if (hasMediaPermissions(activity)) {
                selectedPosition = position
                showImageSourceChooser(cameraLauncher, galleryLauncher)
            } else {
                // Remember the tapped item so the image lands there once permissions are granted
                selectedPosition = position
                activity?.let { permissionLauncher.launch(PermissionHelper.mediaPermissions) }
            }
        }
    }

    private fun navigateToTaskList() {
        findNavController().navigate(R.id.action_editTaskFragment_to_taskListFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast assumes the host is a TaskActivity; any other host throws a ClassCastException
        // here.
        val activity = requireActivity() as TaskActivity
        val toolbar = activity.supportActionBar

        toolbar?.apply {
            title = getString(R.string.submit_task_title)
        }

        // Created before bindClickListeners and observeViewModel, because both use viewModel.
        viewModel = ViewModelProvider(
            this,
            editTaskViewModelFactory,
        ).get(ReviewViewModel::class.java)

        bindClickListeners()

        val args: EditTaskArgs by navArgs()
        val taskId = args.taskId
        // Observers are attached before the load starts, so its results and the loading state are
        // displayed.
        observeViewModel()
        viewModel.loadTaskDetails(taskId)

        resetTaskWorkList()

        // Tied to this fragment's lifecycle. Back always navigates to the task list instead of
        // performing the default pop.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateToTaskList()
                }
            },
        )
    }

    private fun observeViewModel() {
        // Uses viewLifecycleOwner so observation ends when the view is destroyed. A null task
        // leaves the header unchanged.
        viewModel.getTaskLiveData().observe(viewLifecycleOwner) { task ->
            task?.let {
                binding.editTaskTitle1.text = getString(R.string.edit_task_title, it.title)

                // The reward views are shown only for a positive screen time; zero hides them and
                // shows the no-reward description.
                if (it.screenTimeInSeconds > 0) {
                    binding.editTaskBonusTimeTitle.visibility = View.VISIBLE
                    binding.editTaskBonusTimeImg.visibility = View.VISIBLE

                    binding.editTaskTitle2.text = getString(R.string.edit_task_reward_title_desc)

                    val remainingTime = TimeUtils.getRemainingScreenTimeText(
                        it.screenTimeInSeconds,
                        binding.root.context,
                    )
                    binding.editTaskBonusTimeTitle.text = remainingTime
                } else {
                    binding.editTaskTitle2.text = getString(R.string.edit_task_no_reward_title_desc)
                    binding.editTaskBonusTimeTitle.visibility = View.GONE
                    binding.editTaskBonusTimeImg.visibility = View.GONE
                }
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading == true) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        // A state is handled only when contentIfNotHandled returns it; a null return skips the
        // event.
        viewModel.getReviewEvents().observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { state ->
                when (state) {
                    // The success dialog is shown first, then the screen navigates back to the
                    // task list.
                    ReviewState.Submitted -> {
                        showSuccessDialog()
                        navigateToTaskList()
                    }
                    ReviewState.Failed -> showFailedDialog()
                }
            }
        }
    }

    private fun bindClickListeners() {
        // Appends an empty work item, then recalculates whether more items can be added.
        binding.addTaskWork.setOnClickListener {
            taskWorkListAdapter.addTask(TaskWork())
            updateAddButtonState()
        }
        binding.submitTaskReview.setOnClickListener {
            // The task id is read back from the view model rather than from the navigation
            // arguments.
            val taskId = viewModel.getTaskId()
            val taskWorks = taskWorkListAdapter.getTasks()

            viewModel.submitReview(taskId, taskWorks)
        }
    }

    /**
     * The camera intent sets no output location, which is why setCameraImage reads a thumbnail.
     * The gallery intent picks from external image storage.
     */
    private fun showImageSourceChooser(
        cameraLauncher: ActivityResultLauncher<Intent>,
        galleryLauncher: ActivityResultLauncher<Intent>,
    ) {
        context?.let {
            showImageSourceDialog(
                it,
                onCameraClick = {
                    val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    cameraLauncher.launch(cameraIntent)
                },
                onGalleryClick = {
                    val galleryIntent = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    )
                    galleryLauncher.launch(galleryIntent)
                },
            )
        }
    }

    private fun showSuccessDialog() {
        context?.showAlertDialog(
            getString(R.string.common_dialog_success_title),
            getString(R.string.task_review_success_alert_message),
        )
    }

    /**
     * The dialog's cancel action only dismisses it; no retry is triggered.
     */
    private fun showFailedDialog() {
        context?.showConfirmDialog(
            title = getString(R.string.task_review_failed_alert_title),
            message = getString(R.string.task_review_failed_alert_message),
            okText = getString(R.string.text_okay),
            onCancelClick = {
                it.dismiss()
            },
        )
    }

    /**
     * True only when the activity holds every permission in PermissionHelper.mediaPermissions.
     */
    private fun hasMediaPermissions(activity: Activity?) =
        PermissionHelper.hasAllPermissions(
            activity,
            PermissionHelper.mediaPermissions,
        )

    /**
     * Example: when the adapter reports 3 items, 3 < 3 is false, so the add button is disabled. At
     * 2 items it stays enabled.
     */
    private fun updateAddButtonState() {
        val maxTaskLimit = 3
        binding.addTaskWork.isEnabled = taskWorkListAdapter.itemCount < maxTaskLimit
    }
}
