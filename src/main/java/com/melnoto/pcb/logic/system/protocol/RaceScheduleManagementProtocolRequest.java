/*
 * Builds the RaceScheduleManagement request, adding the publish id and the two image values only
 * when each is non-empty. Replies are read as UpdateResultProtocolResponse.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.logic.business.protocol.UpdateResultProtocolResponse;

public class RaceScheduleManagementProtocolRequest extends BaseAppProtocolRequest<UpdateResultProtocolResponse> {
	
	private static final String PROTOCOL_KEY = "RaceScheduleManagement";
	
	public RaceScheduleManagementProtocolRequest(String id, String image,String image_original )
	{
		super();
		if(!StringUtil.isEmptyOrNull(id))this.addParam("publish_id", id);
		// The image goes out as images2 and the original as images_original2. A call with all
		// values empty adds none of these keys.
		if(!StringUtil.isEmptyOrNull(image))this.addParam("images2", image);
		if(!StringUtil.isEmptyOrNull(image_original))this.addParam("images_original2", image_original);
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

}
