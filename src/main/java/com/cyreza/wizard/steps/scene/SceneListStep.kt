/*
 * Builds a checkable list of the current user's scenes, either from stored scenes in fetchData or
 * from a server response in onConnectionSuccess, both of which feed createList. Scenes that match
 * a bridge held in cardList start checked, and that bridge goes into list, while other scenes get
 * a fresh unchecked bridge. Item clicks and the select-all checkbox then keep list in step with
 * the checked rows and report whether the step is complete.
 */
package com.cyreza.wizard.steps.scene

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import com.cyreza.dashboard.R
import com.cyreza.general.objects.Refresher
import com.cyreza.items.CheckableItem
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.LOG
import com.cyreza.lib.models.SceneBridgeModel
import com.cyreza.lib.models.SceneModel
import com.cyreza.wizard.persistence.ContextVariable
import com.cyreza.wizard.steps.base.CheckListWizardStep
import com.google.gson.JsonObject

/**
 * Wizard step showing the scenes of the current user as a check list
 */
class SceneListStep : CheckListWizardStep<SceneBridgeModel>() {
    /**
     * Bridges that should start checked; getBridge consumes each entry, so it matches at most one
     * scene.
     */
    @ContextVariable
    private var cardList :MutableList<SceneBridgeModel?>? = null

    /**
     * Bridges of the checked rows, grown and shrunk by createList, onItemClick and
     * onCheckedChanged.
     */
    @ContextVariable
    private var list :MutableList<SceneBridgeModel?>? = null

    init {
        LOG.WIZARD("Constructor called")
    }

    override val title: String get() = getString(R.string.wizard_scene_board_name)

    private fun clear() {
        list?.clear()
        notifyIncomplete()
    }

    override fun onConnectionSuccess(response: JsonObject?) {
        if(response != null){
            // Only the "groups" array of the response is parsed into scenes.
            val responseGroups = response.getAsJsonArray("groups")
            val newList = Refresher.parseScenes(activity, AccountGeneral.getInstance(activity).currentUser, responseGroups, false)
            for(i in newList){LOG.I("onConnectionSuccess()", i.toString())}
            createList(newList)
        } else LOG.CONNECTION("SCENE ON CONNECTION SUCCESS: NULL")
    }

    // returns the stored bridge matching the scene and takes it out of cardList
    private fun getBridge(scene: SceneModel?): SceneBridgeModel? {
        // Removing the entry and returning at once means the loop never continues over a changed
        // list; a match is decided by the bridge's equals against the scene.
        for (model in cardList ?: emptyList<SceneBridgeModel?>()) {
            if(model != null && model.equals(scene)) {
                cardList?.remove(model)
                return model
            }
        }
        return null
    }

    override fun fetchData() {
        val userId = AccountGeneral.getInstance(activity).currentUserId
        LOG.I(true,"fetchData", userId)
        createList(SceneModel.getAllFromUser(userId))
    }

    private fun createList(scenes: ArrayList<SceneModel?>?) {
        // A null scene list adds no rows but still sets up the list and reruns the all-checked
        // check.
        if(scenes != null){
            for(scene in scenes){
                val sceneBridgeModel = getBridge(scene)
                if(sceneBridgeModel != null) {
                    // The matched bridge is both recorded in list and used as the row's model, so
                    // later clicks find it in list by equality.
                    add(list, sceneBridgeModel)
                    arrayList.add(CheckableItem(sceneBridgeModel, scene?.name, true, R.drawable.home_icons_scene))
                }
                else {
                    // Unmatched scenes get a new bridge with a null first argument and start
                    // unchecked.
                    arrayList.add(CheckableItem(SceneBridgeModel(null, scene), scene?.name, false, R.drawable.home_icons_scene))
                }
            }
        }
        setupList()
        checkIfAllChecked(list?.size)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, i: Int, id: Long) {
        LOG.WIZARD("ItemClicked $i")
        // Completion depends on whether any row is selected and is decided before list changes.
        if(adapter != null && adapter!!.hasOneSelected()) notifyCompleted()
        else notifyIncomplete()
        // adding to list
        if(adapter != null && (adapter?.getItem(i) as CheckableItem<*>?)?.objectChecked == true){
            add(list, (adapter?.getItem(i) as CheckableItem<*>?)?.model as SceneBridgeModel?)
            return
        }
        // removing from list
        for (model in list ?: ArrayList<SceneBridgeModel?>()) {
            if(model == (adapter?.getItem(i) as CheckableItem<*>?)?.model){
                remove(list, model)
                break
            }
        }
    }

    override fun pushUpdate(list: List<SceneBridgeModel?>?) {
        val result = Bundle()
        result.putParcelableArrayList("list", ArrayList(list ?: emptyList<SceneBridgeModel?>()))
        if(adapter != null) result.putInt("autoFill", adapter!!.count)
        notifyUpdate(result)
    }


    override val checkBoxText: String get() = String.format(getString(R.string.all),getString(R.string.scenes))

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        LOG.WIZARD("onCheckedChanged")
        if(adapter != null) {
            // The list is rebuilt from scratch: with three rows, checking adds all three models
            // and marks each row, and unchecking leaves it empty. With no rows, neither completed
            // nor incomplete is reported.
            list?.clear()
            adapter?.setAllChecked(isChecked)
            if (arrayList.size > 0) {
                if (isChecked) {
                    for (i in 0 until arrayList.size) {
                        list?.add(arrayList[i]?.model)
                        listView?.setItemChecked(i,true)
                    }
                    notifyCompleted()
                } else {
                    for (i in 0 until arrayList.size) {
                        listView?.setItemChecked(i,false)
                    }
                    notifyIncomplete()
                }

            }
            checkIfAllChecked(list?.size)
            pushUpdate(list)
        }
    }
}
