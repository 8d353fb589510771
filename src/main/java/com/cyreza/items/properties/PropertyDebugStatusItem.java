/*
 * Shows two two-character fields from a status string as "first,second", skipping its first two
 * characters.
 */
package com.cyreza.items.properties;

import com.cyreza.items.properties.base.PropertyTextItem;
import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

public class PropertyDebugStatusItem extends PropertyTextItem {

	public PropertyDebugStatusItem(Object parent, PropertyModel property) {
		super(parent, property);
	}

	@Override
	public String getValue(String value, boolean valueOnly) {
		String result;


		// The value needs at least six characters, otherwise substring throws. For example
		// "0x0A1B" gives "0A,1B": the first pair becomes rfStatus and the second wifiStatus.
		String status = value.substring(2, 6);
		String rfStatus = status.substring(0, 2);
		String wifiStatus = status.substring(2, 4);

		result = rfStatus + "," + wifiStatus;
		return result;
	}


	@Override
	public int getIconStringId() {
		return R.string.bnx_cog;
	}

}
