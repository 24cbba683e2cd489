/*
 * A bottom sheet dialog lists Word files by name and returns the tapped File through a callback.
 * setDataAndCallback must run before the view is created, because the adapter is built over
 * whatever wordFileList object exists at that moment. Later refreshes go through
 * updateWordFileList, which changes that same list in place and notifies the adapter. The hasScan
 * argument decides whether an empty list shows the no-documents text when the view is first
 * created.
 */
package com.tellalix.finance.widget

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.dialog_select_word_file.*
import java.io.File

class SelectWordFileDialog: DialogFragment() {

    /**
     * Filled by setDataAndCallback; stays empty until then, e.g. when the system recreates the dialog.
     */
    private var wordFileList: MutableList<File> = mutableListOf()
    private var clickBack: ((File) -> Unit)? = null
    private var adapter: BaseQuickAdapter<File, BaseViewHolder>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_select_word_file, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val windowParams: WindowManager.LayoutParams = attributes
            windowParams.gravity = Gravity.BOTTOM
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            val dis = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dis)
            // Half the display height, e.g. a 2000px display gives 1000px.
            windowParams.height = dis.heightPixels / 2
            attributes = windowParams
            setBackgroundDrawable(null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val hasScan = arguments?.getBoolean("hasScan", false)

        // Unless hasScan is true, tv_no_word keeps whatever its layout sets.
        if(hasScan == true) {
            if (wordFileList.isNotEmpty()) {
                tv_no_word.visibility = View.GONE
            } else {
                tv_no_word.text = "未检测到Word文档"
            }
        }

        adapter = object : BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_select_word, wordFileList) {
            override fun convert(helper: BaseViewHolder, item: File) {
                helper.setText(R.id.tv_word_title, item.name)
            }
        }
        rv_select_word.adapter = adapter

        // Closes first, then passes the file at the tapped position.
        adapter?.setOnItemClickListener { _, _, position ->
            dismiss()
            clickBack?.invoke(wordFileList[position])
        }
    }

    fun setDataAndCallback(wordList: List<File>, callback: (File) -> Unit) {
        this.clickBack = callback
        // This replaces the list object, so the new list reaches the adapter only if this runs
        // before onViewCreated.
        this.wordFileList = wordList.toMutableList()
    }

    fun updateWordFileList(wordList: List<File>) {
        wordFileList.clear()
        wordFileList.addAll(wordList.toMutableList())
        // tv_no_word is null while there is no view, and the label step is then skipped.
        tv_no_word?.let {
            if (wordFileList.size > 0) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = "未检测到Word文档"
            }
        }
        adapter?.notifyDataSetChanged()
    }
}
