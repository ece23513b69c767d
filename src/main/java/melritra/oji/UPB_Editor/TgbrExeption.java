/*
 * Checked exception carrying an integer code, with its message prefixed by a fixed tag.
 */
package melritra.oji.UPB_Editor;

public class TgbrExeption extends Exception {

	private int code;

	public TgbrExeption( int code, String msg){
		super( "XXXXYYYY:" + msg);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	private static final long serialVersionUID = 1L;
}
