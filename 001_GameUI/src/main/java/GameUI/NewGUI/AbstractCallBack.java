/*
 * Receives id and value notifications through doCallBack, and can hold a reference to another
 * callback.
 */
package GameUI.NewGUI;

public abstract class AbstractCallBack {
	private AbstractCallBack callBack;	
	public abstract void doCallBack(String id, String  value);
	
	public AbstractCallBack getCallBack() {
		return callBack;
	}
	public void setCallBack(AbstractCallBack callBack) {
		this.callBack = callBack;
	}
	
	

}
