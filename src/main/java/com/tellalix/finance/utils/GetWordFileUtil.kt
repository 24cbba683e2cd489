/*
 * Finds every .doc and .docx file under the external storage root off the main thread and hands
 * the list to a callback on the main thread. getWordFileList wraps scanDir in an Observable that
 * runs on an IO thread and delivers its single emission through AndroidSchedulers.mainThread().
 * The callback receives one list, possibly empty. A failure during the scan only prints its stack
 * trace, and the callback is not called.
 */
package com.tellalix.finance.utils

import android.os.Environment
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.LinkedList

object GetWordFileUtil {

    fun getWordFileList(listBack: (List<File>) -> Unit) {

        Observable.create<List<File>> {
            val path = Environment.getExternalStorageDirectory().toString()
            // The emitter emits one list and never calls onComplete, so the empty onComplete below
            // is not reached.
            it.onNext(scanDir(path))
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<File>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: List<File>) {
                        listBack(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
    }

    /**
     * 使用广度优先算法遍历文件夹下所有的 .doc / .docx 文件
     */
    fun scanDir(path: String): List<File> {
        // Files are added in breadth-first order: root-level matches first, then each deeper level
        // in turn.
        val fileList: MutableList<File> = ArrayList()
        val queue = LinkedList<File>()
        val master = File(path)
        // listFiles returns null when the path is not a readable directory, which skips everything
        // and returns an empty list.
        val roots = master.listFiles()
        if (roots != null) {
            for (i in roots.indices) {
                if (roots[i].isDirectory) {
                    queue.add(roots[i])
                } else {
                    // The suffix test is case-sensitive, so "Report.DOC" is not matched.
                    if (roots[i].name.endsWith(".doc") || roots[i].name.endsWith(".docx")) {
                        fileList.add(roots[i])
                    }
                }
            }
            // Taking from the front and adding at the back makes the queue FIFO, which is what
            // gives the level-by-level order.
            while (!queue.isEmpty()) {
                val tmp = queue.removeFirst()
                if (tmp.isDirectory) {
                    // 无权限读取的目录返回 null，跳过
                    val files = tmp.listFiles() ?: continue
                    for (f in files) {
                        if (f.isDirectory) {
                            queue.add(f)
                        } else {
                            if (f.name.endsWith(".doc") || f.name.endsWith(".docx")) {
                                fileList.add(f)
                            }
                        }
                    }
                }
            }
        }
        return fileList
    }

}
