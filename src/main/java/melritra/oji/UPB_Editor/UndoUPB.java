/*
 * Undo and redo commands for the board editor. Each nested command either snapshots an object
 * before an edit, or records one add or delete together with its position, and replays it on
 * request. Fukusu groups several commands and runs them as one step. NeedUndo lets a caller skip
 * commands that changed nothing: it is true by default and compares snapshots in LayerCompEdit.
 */
package melritra.oji.UPB_Editor;

import java.util.ArrayList;

public abstract class UndoUPB {
	UndoUPB(){
	}
	public abstract void Undo()throws Exception;
	public abstract void Redo() throws Exception;
	public abstract String Log();
	public boolean NeedUndo(){return true;}
	

	
static class CuEdit extends UndoUPB {
	/**
	 * Must be built before the edit, because the constructor snapshots the target as it is then.
	 */
	CuEdit(UpbCuLines obj ) throws TgbrExeption{
		m_TargetCu =obj;
		m_BeforeCu=obj.CreateCopy();
	}
	@Override
	public void Undo() throws Exception {
		// The after-state is captured only here, so Redo depends on Undo having run first.
		m_AfterCu =m_TargetCu.CreateCopy();
		
		m_TargetCu.CopyFrom(m_BeforeCu);
		
	}

	@Override
	public void Redo() throws Exception {
		m_TargetCu.CopyFrom(m_AfterCu);
	}

	@Override
	public String Log() {
		return "Edit Cu electrodes.";
	}
	private UpbCuLines m_TargetCu=null;	//  編集対象
	private UpbCuLines m_BeforeCu=null;
	private UpbCuLines m_AfterCu=null;
}

static class CuDelete extends UndoUPB {
	/**
	 * Index is where the electrode sat before deletion, and Undo reinserts it there.
	 */
	CuDelete(TgbrLayer_UPB UPB,UpbCuLines Cu,int Index ) throws TgbrExeption{
		m_UPB=UPB;
		m_Cu=Cu;
		m_Index=Index;
		if( Index<0){throw new TgbrExeption( 99,"CuDelete"+"コンストラクタ indexエラー");}
	}
	@Override
	public void Undo() throws Exception {
		m_UPB.Undo_AddCustomDenkyoku( null,m_Cu, m_Index, false);
	}

	@Override
	public void Redo() throws Exception {
		// Redo deletes again and insists the removal happens at the same index it saw originally.
		// If the list has shifted, it throws instead of going on.
		if( m_UPB.Undo_DeleteCustomDenkyoku(null,m_Cu, false) !=m_Index){
			throw new TgbrExeption( 99,"CuDelete index error");
		}
	}

	@Override
	public String Log() {
		return "Delete a electrode.";
	}
	private UpbCuLines m_Cu=null;
	private TgbrLayer_UPB m_UPB=null;
	private int m_Index=-1;
	
}

static class CuAdd extends UndoUPB {
	CuAdd(TgbrLayer_UPB UPB,UpbCuLines Cu){
		m_UPB =UPB;
		m_Cu=Cu;
	}
	@Override
	public void Undo() throws Exception {
		m_UPB.Undo_DeleteCustomDenkyoku(null,m_Cu, false);
	}

	@Override
	public void Redo() throws Exception {
		// Re-adds with -1 as the position, whereas CuDelete passes its saved index.
		m_UPB.Undo_AddCustomDenkyoku( null, m_Cu, -1,false);
	}

	@Override
	public String Log() {
		return "Add a electrode.";
	}
	private UpbCuLines m_Cu=null;
	private TgbrLayer_UPB m_UPB=null;

}

static class LayerCompEdit extends UndoUPB {
	LayerCompEdit(TgbrLayerComp obj ) {
		m_Target=obj;
		m_Before =obj.CreateCopy();
	}
	@Override
	public void Undo() throws Exception {
		m_After =m_Target.CreateCopy();
		
		m_Target.CopyFrom(m_Before);
		
	}

	@Override
	public void Redo() throws Exception {
		m_Target.CopyFrom(m_After);
	}
	@Override
	public boolean NeedUndo() {
		if( m_After ==null){
			m_After =m_Target.CreateCopy();
		}
		return !m_After.SameWith(m_Before);
	}
	/**
	 * Current position minus the before position. For example, before (1,2,0) and now (4,6,0) give
	 * (3,4,0).
	 */
	public Tvec GetChange_MoveVec(){
		Tvec ret=new Tvec();
		ret.minus(m_Target.GetPos(), m_Before.GetPos());
		return ret;
	}
	public TgbrLayerComp GetTarget(){
		return m_Target;
	}
	@Override
	public String Log() {
		return "Edit a component.";
	}
	private TgbrLayerComp m_Target=null;
	private TgbrLayerComp m_Before=null;
	private TgbrLayerComp m_After=null;
}
static class LayerCompAdd extends UndoUPB {
	LayerCompAdd(ToglRendererUPB UPB,TgbrLayerComp Comp){
		m_RenderUPB =UPB;
		m_LayComp=Comp;
	}
	@Override
	public void Undo() throws Exception {
		m_RenderUPB.DeleteLayer(m_LayComp, false);
	}

	@Override
	public void Redo() throws Exception {
		m_RenderUPB.AddCompornent( m_LayComp, -1, false, false);
	}

	@Override
	public String Log() {
		return "Add a component.";
	}
	private TgbrLayerComp m_LayComp=null;
	private ToglRendererUPB m_RenderUPB=null;

}

static class LayerCompDelete extends UndoUPB {
	LayerCompDelete(ToglRendererUPB UPB,TgbrLayerComp Comp,int Index ) throws TgbrExeption{
		m_RenderUPB=UPB;
		m_LayComp=Comp;
		m_Index=Index;
		// A negative index is rejected at once, because Undo would reinsert the component at that
		// index.
		if( Index<0){throw new TgbrExeption( 99,"LayerCompDelete e"+"コンストラクタ indexエラー");}
	}
	
	@Override
	public void Undo() throws Exception {
		m_RenderUPB.AddCompornent( m_LayComp, m_Index, false, false);
	}

	@Override
	public void Redo() throws Exception {
		// As in CuDelete, a deletion that lands at a different index throws.
		if( m_RenderUPB.DeleteLayer(m_LayComp, false) !=m_Index){
			throw new TgbrExeption( 99,"LayerCompDelete index error");
		}
	}

	@Override
	public String Log() {
		return "Delete a component.";
	}
	private TgbrLayerComp m_LayComp=null;
	private ToglRendererUPB m_RenderUPB=null;
	private int m_Index=-1;
	
}



static class Fukusu extends UndoUPB {
	@Override
	public void Undo() throws Exception {
		// Undo runs the children last to first, Redo in insertion order, so each child finds the
		// document as it left it.
		for(int i=m_UndoList.size()-1;i>=0;i--){
			m_UndoList.get(i).Undo();
		}
		
	}

	@Override
	public void Redo() throws Exception {
		for(int i=0;i<m_UndoList.size();i++){
			m_UndoList.get(i).Redo();
		}
	}
	/**
	 * A null command is dropped, so GetCount reflects only real children, and a count of zero
	 * shows an empty group.
	 */
	public void Add( UndoUPB undo ){
		if( undo!=null){
			m_UndoList.add(undo);
		}
	}
	public int GetCount(){
		return m_UndoList.size();
	}
	@Override
	public String Log() {
		return "Undo/Redo list";
	}
	private ArrayList<UndoUPB> m_UndoList=new  ArrayList<UndoUPB>();
	
}



}
