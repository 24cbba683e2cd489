/*
 * Loads the car brand list, groups it under letter headers by each brand's first letter, and posts
 * those letters for a sidebar index. Names starting with a Chinese character take the first letter
 * of their pinyin through pinyin4j; other names use their first character.
 */
package com.tellalix.car.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tellalix.car.api.CarRepostiory
import com.tellalix.car.bean.CarBean
import com.tellalix.common.base.viewModel.BaseViewModel
import com.tellalix.common.network.request
import com.tellalix.model.util.IMUtils
import java.util.Arrays
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat

class CarViewModel(private val repo: CarRepostiory) :BaseViewModel(){
    var carLiveData : MutableLiveData<MutableList<CarBean>> = MutableLiveData()

    var sideBarLiveData : MutableLiveData<Array<String>> = MutableLiveData()

    var completeLiveData : MutableLiveData<String> = MutableLiveData()


    fun getCarList(){
        request(repo.getCarList(),mrxManager,{
            carLiveData.postValue(sortByLetter(it?.toMutableList()))
            // The same marker is posted on success and on failure, so the screen can end loading
            // either way.
            completeLiveData.postValue("1")
        },{
            completeLiveData.postValue("1")
        })

    }

    fun chat(){
        IMUtils.goChatActivity(this.mActivity)

    }

    private fun sortByLetter(beanList: MutableList<CarBean>?):MutableList<CarBean>{
        val letterList: MutableList<String> = mutableListOf()
        // Letters are computed for every bean only when the first bean has none, so a list whose
        // first entry already has a letter is used as delivered.
        if (beanList?.getOrNull(0)?.carBrandFirstWord == null)
            beanList?.forEach {
                //遍历将汉字转成首字母
                toLetter(it)
            }

        //将名称的首字按字母进行排序
        beanList?.sortWith(Comparator { o1, o2 -> o1.carBrandFirstWord!!.compareTo(o2.carBrandFirstWord!!, ignoreCase = true) })

        val list = mutableListOf<CarBean>()

        // Each new uppercase letter gets a header bean that holds only the letter, so Audi, BMW,
        // Benz become A, Audi, B, BMW, Benz.
        beanList?.forEach {
            if(!letterList.contains(it.carBrandFirstWord?.toUpperCase()?:"")){

                letterList.add(it.carBrandFirstWord?.toUpperCase()?:"")
                val bean = CarBean()
                bean.letter = it.carBrandFirstWord?.toUpperCase()
                list.add(bean)
            }
            list.add(it)
        }

        // Index 0 holds "#", then the letters in sorted order, so letters A and B give ["#", "A",
        // "B"].
        val stringArray = Array<String>(letterList.size + 1) { "" }
        stringArray[0] = "#"
        for (index in letterList.indices) {
            stringArray[index + 1] = letterList[index]
        }
        //更新Sidebar
        sideBarLiveData.postValue(stringArray)
        return list
    }


    private fun toLetter(bean: CarBean) {
        //创建汉字转拼音对象
        val formate = HanyuPinyinOutputFormat()
        //拼音显示得大小写
        formate.caseType = HanyuPinyinCaseType.UPPERCASE
        val firstLetter: String
        //如果首字是汉字，取其拼音的首字母
        if (bean.carBrandName?.get(0)?.toString()?.matches(("[\\u4E00-\\u9FA5]+").toRegex()) == true) {
            // Arrays.toString wraps the pinyin readings in brackets, so index 1 is the first
            // letter of the first reading: "BEN1" becomes "[BEN1]" and yields "B".
            firstLetter =
                Arrays.toString(PinyinHelper.toHanyuPinyinStringArray(
                    bean.carBrandName?.get(0) ?: 'a',
                    formate

                )).get(1).toString()
            bean.carBrandFirstWord = firstLetter

        }else{
            //否则以首字母为准
            firstLetter =bean.carBrandName?.get(0).toString()
            bean.carBrandFirstWord = firstLetter
        }
    }
}
