/*
 * Models a two-lead capacitor with a lens-shaped body, drawn as an ellipsoid in the 3D view and as
 * a rectangle with arc ends in the flat aperture list. m_NumHole sets the pin spacing as
 * (m_NumHole + 1) × PITCH_mm, m_W and m_H set body width and thickness, and m_pF is registered
 * with the other values but takes no part in the geometry here. Shape derives lead and body
 * positions from the current values for the 3D drawing and the center query, and
 * GetPinPosListAtOrigin reports the two pin positions. CreateFromOldClass recovers the values from
 * an older layer's two lines and two apertures, then rebuilds the lists.
 */
package melritra.oji.UPB_Editor;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TgbrLayerComp_Capacitor extends TgbrLayerComp {
    // 保持する値
    public MyValue_Float m_pF = new MyValue_Float(R.id.spinner_capacitor_val, "m_pF", 0, 100000000, 100);
    /**
     * Zero selects straight pins one pitch apart; a positive count selects bent leads in
     * DrawOpenGL3D_AtOrigin.
     */
    public MyValue_Float m_NumHole = new MyValue_Float(R.id.spinner_capacitor_num_holes, "m_NumHole", 1, 0, 10, 1);
    public MyValue_Float m_W = new MyValue_Float(R.id.spinner_capacitor_w, "m_W", 5.5f, 2.5f, 20.0f, 0.5f);
    public MyValue_Float m_H = new MyValue_Float(R.id.spinner_capacitor_l, "m_H", 3.0f, 1.5f, 10.0f, 0.5f);

    //定数 class
    class Shape {
        float pitch_pin ;
        float pitch_pin2;
        float z_ore;
        float diameter ;
        float thickness ;
        Tvec center;
        Shape(){
            // Example: m_NumHole = 1 puts the pins 2 × PITCH_mm apart.
            pitch_pin = (m_NumHole.getValue() + 1) * PITCH_mm;             //pich for 挿さす 　ピン同士の距離
            // Spacing of the two points where the leads rise into the body, e.g. 5.5 − 1.4 = 4.1
            // for m_W = 5.5.
            pitch_pin2 = m_W.getValue()-1.4f;                           //pich for 割居直 青線の距離
            z_ore = 1.3f;
            diameter = m_W.getValue();
            thickness = m_H.getValue();
            center = new Tvec();
            // The body center lies midway between the pins in X and, before the raise below, at
            // half the body width plus 0.7 in Z, e.g. 2.75 + 0.7 = 3.45 for m_W = 5.5.
            center.p[0] =  ((m_NumHole.getValue() + 1)*PITCH_mm)/2;
            center.p[2] = (m_W.getValue()*0.5f)+0.6f+0.1f;
            // Bent leads lift the body a further 1.4, so with m_W = 5.5 and one or more holes the
            // center Z is 4.85.
            if(m_NumHole.getValue()>0){
                center.p[2] += 1.4f;           //中心座標、これを  割居直、外形円 の中心とする
            }
        }
    }
    //////////////////////////////////////////////////////////////////////
    //コンストラクタ
    //////////////////////////////////////////////////////////////////////
    public TgbrLayerComp_Capacitor(float LayerZ){
        super(LayerZ);
    }

    //////////////////////////////////////////////////////////////////////
    //  Valueを list に登録
    //////////////////////////////////////////////////////////////////////
    @Override
    protected void ValueList_CraeteList() {
        super.ValueList_Add(m_pF);
        super.ValueList_Add(m_NumHole);
        super.ValueList_Add(m_W);
        super.ValueList_Add(m_H);
    }
    //////////////////////////////////////////////////////////////////////
    //enum
    //////////////////////////////////////////////////////////////////////
    String GetTypeName(){ return  TYPE_NAME; }
    String GetDefaultName(){ return  DEF_LAY_NAME; }
    int    GetID_Layout(){    return R.layout.layout_set_capacitor; }
    int    GetID_AddorCreateButton(){    return R.id.button_capacitor_add; }
    int    GetID_LayerName(){ return R.id.edit_capacitor_name;    }
    protected boolean IsLine(){  return false;    }
    boolean NeedDrawNameString(){   return true;    }
    protected boolean IsBuhin(){ return true;    }
    protected boolean IsCoveredLine(){  return false;    }
    protected boolean IsNonCoveredLine(){   return false;    }
    //////////////////////////////////////////////////////////////////////
    //中心座標
    //////////////////////////////////////////////////////////////////////
    protected float GetHantenCenterX(){
        Shape sp = new Shape();
        return  sp.center.x() ;
    }

    /**
     * Appends to the caller's list without clearing it: pin 1 at the origin and pin 2 at
     * (pitch_pin, 0, 0).
     */
    protected void GetPinPosListAtOrigin(ArrayList<Tvec> pinPosList) {
        Shape sp = new Shape();
        pinPosList.add(new Tvec());
        pinPosList.add(new Tvec(sp.pitch_pin,0,0));
    }

    //////////////////////////////////////////////////////////////////////
    //
    //////////////////////////////////////////////////////////////////////
    @Override
    protected void DrawOpenGL3D_AtOrigin(GL10 gl, ToglRenderer renderer) {

        try {
            Shape sp = new Shape();
            Tvec  pT1 = new Tvec();
            Tvec  pT2 = new Tvec();

            { //割居直
                float riidireth = 0.7f;
                COLOR_Metal.SetColorToGL(gl, IsSelect(), renderer); //ピンはholeと同じ色とする

                // With holes, each lead is a horizontal foot at height z_ore plus two vertical
                // pieces: one at the pin going down through the board, and one at the inner point
                // pitch_pin / 2 ∓ pitch_pin2 / 2 going up to the body center.
                if(!(m_NumHole.getValue()==0)) {
                    //足　左
                    pT1.set(((sp.pitch_pin / 2) - (sp.pitch_pin2 / 2)) / 2, 0, sp.z_ore);    //(pin1+pin1_realcenter)/2;
                    TgbrPrimitive.DrawCylinder_Xaxis(gl, pT1, (sp.pitch_pin / 2) - (sp.pitch_pin2 / 2), riidireth, riidireth);

                    //穴　左
                    pT1.set(0, 0, sp.z_ore);      //pin1
                    pT2.set(pT1.x(), pT1.y(), -0.6f);    //ボードの穴を通して見えないようにピンをボードより↓まで延長
                    TgbrPrimitive.DrawCapedCylinder_Zaxis(gl, pT1, pT2, riidireth, riidireth, true, true);

                    //穴　右
                    pT1.set((sp.pitch_pin / 2) - (sp.pitch_pin2 / 2), 0, sp.center.p[2]);    //pin1_realcenter
                    pT2.set((sp.pitch_pin / 2) - (sp.pitch_pin2 / 2), 0, sp.z_ore);          //pin1
                    TgbrPrimitive.DrawCapedCylinder_Zaxis(gl, pT1, pT2, riidireth, riidireth, false, true);

                    //足　右
                    pT1.set(((sp.pitch_pin + (sp.pitch_pin / 2) + (sp.pitch_pin2 / 2)) / 2), 0, sp.z_ore);   //(pin1_realcenter+pin2)/2
                    TgbrPrimitive.DrawCylinder_Xaxis(gl, pT1, (sp.pitch_pin / 2) - (sp.pitch_pin2 / 2), riidireth, riidireth);

                    //穴　右
                    pT1.set(sp.pitch_pin, 0, sp.z_ore);
                    pT2.set(pT1.x(), pT1.y(), -0.6f);
                    TgbrPrimitive.DrawCapedCylinder_Zaxis(gl, pT1, pT2, riidireth, riidireth, true, true);

                    //穴　左
                    pT1.set((sp.pitch_pin / 2) + (sp.pitch_pin2 / 2), 0, sp.center.p[2] );    //pin2_realcenter
                    pT2.set((sp.pitch_pin / 2) + (sp.pitch_pin2 / 2), 0, sp.z_ore);            //pin2
                    TgbrPrimitive.DrawCapedCylinder_Zaxis(gl, pT1, pT2, riidireth, riidireth, false, true);
                }else{
                    //ピン 左
                    pT1.set(0, 0, sp.center.p[2]);
                    pT2.set(0, 0, -0.6f);    //ボードの穴を通して見えないようにピンをボードより↓まで延長
                    TgbrPrimitive.DrawCapedCylinder_Zaxis(gl, pT1, pT2, riidireth, riidireth, false, true);

                    //ピン 右
                    pT1.set(PITCH_mm, 0, sp.center.p[2]);
                    pT2.set(PITCH_mm, 0, -0.6f);
                    TgbrPrimitive.DrawCapedCylinder_Zaxis(gl, pT1, pT2, riidireth, riidireth, false, true);

                    //上で左右のピンをつなぐ
                    pT1.set(1.27f, 0, sp.center.p[2]);
                    TgbrPrimitive.DrawCapedCylinder_Xaxis(gl, pT1, 3.24f, riidireth, riidireth, true, true);
                }
            }
            //コンデンサ本体 package
            COLOR_Capacitor.SetColorToGL(gl, IsSelect(), renderer);
            pT1.set((sp.pitch_pin / 2) + (sp.pitch_pin2 / 2), 0);
            // The body takes width, thickness and width as its three size arguments around
            // sp.center.
            TgbrPrimitive.DrawSphere(gl, sp.center, sp.diameter, sp.thickness, sp.diameter);

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    //////////////////////////////////////////////////////////////////////
    //
    //////////////////////////////////////////////////////////////////////
    public boolean CreateFromOldClass(TgbrLayerComp_VerUnder5 oldData){
        try {
            // The base layer info is copied first, so it stays copied even if a later check fails.
            super.CopyLayerInfoOnly(oldData);                                                     //名前・

            //線から  //+-0.1はピッチが 割居直の仕様書 と比較して
            if(oldData.GetShapeListSize() == 2){
                if(oldData.GetShapeListAt(0).ClassNameIs("TgbrShapeLine")){
                    //ピン2本線
                    TgbrShapeLine s1 = (TgbrShapeLine)oldData.GetShapeListAt(0);
                    TgbrShapeLine s2 = (TgbrShapeLine)oldData.GetShapeListAt(1);
                    Tvec v = new Tvec();
                    v.minus(s1.Get_P0(),s2.Get_P0() );
                    // The pin spacing is the distance between the two lines' start points,
                    // inverting pitch_pin; the 0.1 tolerance keeps a slightly short distance from
                    // truncating down, e.g. 2 × PITCH_mm − 0.05 gives (int)(2 + 0.05 / PITCH_mm) −
                    // 1 = 1 instead of 0.
                    m_NumHole.setValue((int)(((v.length()+0.1)/PITCH_mm)) -1);
                }else{
                    throw new  TgbrExeption(99,"ERROR TgbrLayerComp_Capacitor.CreateFromOldClass 2");
                }
            }else{
                throw new  TgbrExeption(99,"ERROR TgbrLayerComp_Capacitor.CreateFromOldClass 1" );
            }

            // Exactly two apertures are required, a TgbrAD_C and then a TgbrAD_R, and the
            // rectangle's width and height become m_W and m_H; both hole-count branches make the
            // same checks and differ only in their error numbers.
            if(oldData.GetApatureListSize() == 2 ) {
                if(0<m_NumHole.getValue()){
                    if (oldData.GetApatureAt(0).ClassNameIs("TgbrAD_C")) {
                        if (oldData.GetApatureAt(1).ClassNameIs("TgbrAD_R")) {
                            TgbrAD_R s = (TgbrAD_R) oldData.GetApatureAt(1);
                            m_W.setValue(s.GetWidth());
                            m_H.setValue(s.GetHeight());
                        } else {
                            throw new TgbrExeption(99, "ERROR TgbrLayerComp_Capacitor.CreateFromOldClass 5");
                        }
                    } else {
                        throw new TgbrExeption(99, "ERROR TgbrLayerComp_Capacitor.CreateFromOldClass 4");
                    }
                }else{
                    if (oldData.GetApatureAt(0).ClassNameIs("TgbrAD_C")) {
                        if (oldData.GetApatureAt(1).ClassNameIs("TgbrAD_R")) {
                            TgbrAD_R s = (TgbrAD_R) oldData.GetApatureAt(1);
                            m_W.setValue(s.GetWidth());
                            m_H.setValue(s.GetHeight());
                        } else {
                            throw new TgbrExeption(99, "ERROR TgbrLayerComp_Capacitor.CreateFromOldClass 7");
                        }
                    } else {
                        throw new TgbrExeption(99, "ERROR TgbrLayerComp_Capacitor.CreateFromOldClass 6");
                    }
                }
            }else{
                throw new  TgbrExeption(99,"ERROR TgbrLayerComp_Capacitor.CreateFromOldClass 3" );
            }

            ReCreateShapeADlist();
            return true;

        }catch (Exception e){
            // Any failed check lands here and returns false, but values already set, such as the
            // copied layer info or m_NumHole, are not rolled back.
            e.printStackTrace();
            return false;
        }
    }

    //////////////////////////////////////////////////////////////////////
    //m_ADlist 再作成
    //////////////////////////////////////////////////////////////////////
    protected void ReCreateShapeADlist() throws TgbrExeption{
        // Unlike the battery layer's rebuild this method has no catch, so an exception propagates
        // to the caller after Start without reaching End.
        ReCreateShapeADlist_Start();
        float pitch_pin = (m_NumHole.getValue() + 1) * PITCH_mm;
        float pitch_pin2 = m_W.getValue()-1.4f;

        //穴
        TgbrAD_C aHole = new TgbrAD_C(0.7f);
        aHole.SetColor(COLOR_Metal.GetColorTest());
        m_ADlist.add(aHole);

        //  線 ピン
        TgbrShapeLine  aLeftPin = new TgbrShapeLine(0, 0, (pitch_pin/2)-(pitch_pin2/2), 0);
        aLeftPin.SetColor(COLOR_Metal.GetColorTest());
        m_ShapeList.add(aLeftPin);
        TgbrShapeLine  aRightPin = new TgbrShapeLine(pitch_pin, 0, (pitch_pin/2)+(pitch_pin2/2), 0);
        aRightPin.SetColor(COLOR_Metal.GetColorTest());
        m_ShapeList.add(aRightPin);

        //実体（コンデンサ本体
        float rect_width = m_W.getValue()-m_H.getValue();
        float rect_height = m_H.getValue();
        float x = ((m_NumHole.getValue() + 1)*PITCH_mm)/2;
        float z1 = GetZ_Package();

        //矩形
        TgbrAD_R rect = new TgbrAD_R(rect_width,rect_height);
        rect.SetColor(COLOR_Capacitor.GetColorTest());
        rect.AddFlashPoint(x,0, z1);
        m_ADlist.add(rect);

        //円弧左
        TgbrAD_C annule_L = new TgbrAD_C(rect_height,0,180);
        annule_L.SetColor(COLOR_Capacitor.GetColorTest());
        float w = rect_width/2;
        annule_L.AddFlashPoint(x-w,0,z1);
        m_ADlist.add(annule_L);

        //円弧右
        TgbrAD_C annule_R = new TgbrAD_C(rect_height,180,360);
        annule_R.SetColor(COLOR_Capacitor.GetColorTest());
        annule_R.AddFlashPoint(x+w,0,z1);
        m_ADlist.add(annule_R);

        ReCreateShapeADlist_End();
    }
    //////////////////////////////////////////////////////
    //static定数
    public static final String TYPE_NAME = "Capacitor";
    public static final String DEF_LAY_NAME= "C";
}
