/*
 * Requests the advertisement image lists for one user and type, and on a successful reply replaces
 * the two locally cached image lists for that type before passing both lists to the delegate.
 * getRequest builds the request from the user id and type given to the constructor.
 * processSuccessResponse reads the parsed AdvertisementListProtocolResponse. The same type drives
 * the cache keys used by getListKey and by the response handling.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.ImageInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IAdvertisementListLogicManagerDelegate;
import com.melnoto.pcb.util.ListKeyUtil;

import java.util.List;

public class AdvertisementListProtocolExecutor extends BaseAppProtocolExecutor{

	@SuppressWarnings("unused")
	private static final String TAG = "AdvertisementListProtocolExecutor";
	
	/**
	 * Both fields are set only by the two-argument constructor; the no-argument constructor leaves
	 * them null, and they are sent as given.
	 */
	protected String mUserId = null;
	protected String mType = null;;
	
	public AdvertisementListProtocolExecutor() {
		
	}

	public AdvertisementListProtocolExecutor(String uid,String type) {
		this.mUserId = uid;
		this.mType = type;
	}
	
	@Override
	public String getListKey() {
		// Uses the one-argument form of the key, while processSuccessResponse uses the
		// two-argument form with true and false.
		return ListKeyUtil.adImageListKey(mType);
	}
	
	@Override
	public BaseProtocolRequest getRequest() {
		AdvertisementListProtocolRequest request = new AdvertisementListProtocolRequest( mUserId,mType);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest protocolRequest,
			ProtocolLogicManagerExecutor executor) throws DaoManagerException {
		boolean result = false;
		if (protocolRequest instanceof AdvertisementListProtocolRequest) {
			IAdvertisementListLogicManagerDelegate logicManagerDelegate = (IAdvertisementListLogicManagerDelegate) executor
					.getmLogicManagerDelegate();
			AdvertisementListProtocolResponse response = (AdvertisementListProtocolResponse) protocolRequest
					.getmProtocolResponse();	
			@SuppressWarnings("unused")
			AdvertisementListProtocolExecutor taskListExecutor = (AdvertisementListProtocolExecutor) executor;
			// The boolean selects the multi-image or the single-image key for the same type, so
			// each list has its own cache entry.
			String multiListKey = ListKeyUtil.adImageListKey(mType,true);
			String singleListKey = ListKeyUtil.adImageListKey(mType, false);
			if("success".equals(response.getmResult())){
				
				// Both caches are cleared before saving, so a list missing from the reply leaves
				// its cache empty instead of keeping older images.
				BusinessDaoManagerPortal.moduleListDaoManager().deleteModuleList(multiListKey);
				BusinessDaoManagerPortal.moduleListDaoManager().deleteModuleList(singleListKey);
				List<ImageInfo> multiList = response.getmMultiList();
				if (multiList != null) {
					BusinessDaoManagerPortal.moduleListDaoManager().saveModuleList(
							convertToBaseDBModules(multiList), multiListKey);
				}
				List<ImageInfo> singleList = response.getmSingleList();
				if (singleList != null) {
					BusinessDaoManagerPortal.moduleListDaoManager().saveModuleList(
							convertToBaseDBModules(singleList),singleListKey);
				}
				// True is returned only when a delegate is attached; with none, the caches are
				// still rewritten but the method returns false.
				if (logicManagerDelegate != null) {
					result = true;
					logicManagerDelegate.onRequestSuccess(multiList,singleList);
				}
			}else{
				// A non-success result leaves both caches untouched and reports a fixed error
				// message with error code 1.
				if (logicManagerDelegate != null) {
					result = true;
					BaseError error = new BaseError();
					error.setmErrorCode(1);
					error.setmErrorMsg("获取图片失败");
					logicManagerDelegate
							.onRequestFail(error);
				}
			}
		}
		return result;
	}
	
}
