/*
 * Refreshes the router's page layout when notified; SchemaRouter installs it on the page loader
 * after a tab switch.
 */
package com.obvanex.appcloud.cache;

import com.obvanex.appcloud.core.common.ActivityCallback;

final class RouterCallback implements ActivityCallback{

    final SchemaRouter schemaRouter;
	
	RouterCallback(SchemaRouter router){
		this.schemaRouter = router;
	}					
	
	@Override
	public final void onFinish() {
		this.schemaRouter.pageLayout.refresh();
	}		
}
