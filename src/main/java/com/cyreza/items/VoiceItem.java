/*
 * Holds a voice rule's id, tag and name, and loads the matching VoiceRuleModel by id once at
 * construction. As a click listener it posts a VoiceRemoveEvent with the rule id on the bus so a
 * subscriber can remove the rule. Its connection callbacks and control() do nothing.
 */
package com.cyreza.items;

import android.content.Context;
import android.view.View;

import com.cyreza.general.events.VoiceRemoveEvent;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.cyreza.lib.models.VoiceRuleModel;

public class VoiceItem implements SimpleConnectionListener<String>, View.OnClickListener {

	private Context context;
	
	public Long rule_id;
	private VoiceRuleModel rule_model;
	
	public String tag, name;
	
	public VoiceItem(Context context, Long rule_id, String tag, String name)
	{
		this.context = context;
		this.rule_id = rule_id;
		this.tag = tag;
		this.name = name;
		
		init();
	}
	
	private void init()
	{
		// Loaded only here, so changing rule_id later does not reload the model.
		this.rule_model = VoiceRuleModel.load(VoiceRuleModel.class, rule_id);
	}
	
	public void control()
	{}
	
	protected Context getContext()
	{
		return this.context;
	}
	
	public VoiceRuleModel getRuleModel()
	{
		return this.rule_model;
	}
	
	@Override
	public void onConnectionSuccess(String responseCode) {
		
	}

	@Override
	public void onConnectionFailed(int statusCode, final int commandId) {
		
	}
	
	/**
	 * Every click, from whatever view, posts a removal request; the item deletes nothing itself.
	 */
	@Override
    public void onClick(View v)
    {
        VoiceRemoveEvent event = new VoiceRemoveEvent(rule_id);
        BusProvider.getInstance().post(event);
    }

}
