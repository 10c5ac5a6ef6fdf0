/*
 * Shows labels, each with a name and a coin amount, as rows that toggle between checked and
 * unchecked. A click does not change the adapter's own data list. It flips isCheck on the item at
 * the same position in the view model's firstItemList LiveData and posts that list back. Whoever
 * observes that LiveData must hand the updated list to this adapter and refresh it before the new
 * selection is drawn. Positions in data and firstItemList are assumed to line up.
 */
package com.soldador.teacherapp.aiInteractive.gold

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.soldador.teacherapp.R
import com.soldador.teacherapp.network.bean.addgold.LabelItemBean
import com.soldador.util.GSStatisticUtil

class AddGoldFirstHeaderAdapter(
    var addGoldViewModel: AddGoldViewModel,
    var data: ArrayList<LabelItemBean> = arrayListOf()
) : RecyclerView.Adapter<AddGoldFirstHeaderAdapter.FirstHeaderViewHolder>() {

    var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FirstHeaderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_add_gold_top_select, parent, false)
        return FirstHeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: FirstHeaderViewHolder, position: Int) {

        val addGoldTopBean = data[position]
        holder.tvTitle.text = addGoldTopBean.name
        // The coin amount gets a plus prefix, so a coin of 5 shows as "+5".
        holder.tvGoldNumber.text = "+${addGoldTopBean.coin}"

        // Only the final row hides its spacer. With three items, only position 2 satisfies 2 >= 3
        // - 1.
        if (position >= itemCount - 1) {
            holder.rightPadding.visibility = View.GONE
        } else {
            holder.rightPadding.visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener {
            updateItem(addGoldTopBean.isCheck, position)
            GSStatisticUtil.collectClickLog(
                "JSD_219",
                "JSD_373"
            )
        }

        // The row and its check icon both take their selected state from the bean's isCheck, so
        // the drawn state always follows the data rather than past clicks.
        holder.content.isSelected = addGoldTopBean.isCheck
        holder.checkBox.isSelected = addGoldTopBean.isCheck
    }

    /**
     * Both branches set the flag to the opposite of isCheck as it was read at bind time, changing
     * the list in place. They then post the same list so its observers run. postValue hands the
     * update to the main thread, so observers see it slightly later, not during this click.
     */
    private fun updateItem(isCheck: Boolean, position: Int) {
        if (isCheck) {
            val list = addGoldViewModel.firstItemList.value
            val t = list?.get(position)
            t?.isCheck = false
            addGoldViewModel.firstItemList.postValue(list)
        } else {
            val list = addGoldViewModel.firstItemList.value
            val t = list?.get(position)
            t?.isCheck = true
            addGoldViewModel.firstItemList.postValue(list)
        }
    }


    override fun getItemCount(): Int {
        return data.size
    }

    class FirstHeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvGoldNumber: TextView = itemView.findViewById(R.id.tvGoldNumber)
        val rightPadding: View = itemView.findViewById(R.id.rightPadding)
        val content: ConstraintLayout = itemView.findViewById(R.id.content)
        val checkBox: ImageView = itemView.findViewById(R.id.checkBox)
    }
}
