/*
 * Models a regulator-style part: a row of pins along X, a black body past their ends, and a metal
 * disc, all placed from m_NumPin, m_L1 and m_L2. Every draw, flip-center query, pin listing, label
 * placement and shape rebuild reads these values again. Each of them puts pin i at x = i*PITCH_mm
 * and the body between y = m_L2 and y = m_L2 + m_L1. DrawOpenGL3D_AtOrigin draws that layout in
 * 3D, and ReCreateShapeADlist writes it into the flat aperture and line lists.
 */
package melritra.oji.UPB_Editor;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

//////////////////////////////////////
//レギュレータ
//////////////////////////////////////
public class TgbrLayerComp_Regulator extends TgbrLayerComp {

    public static final String TYPE_NAME = "IC(Regulator)";
    public static final String DEF_LAY_NAME = "I";
    //==================================
    //内部データ
    //==================================
    public MyValue_Float m_NumPin = new MyValue_Float(R.id.spinner_regulator_num,"m_NumPin",3,1,20,1);
    /**
     * m_L1 is the body length along Y and m_L2 the pin length from y=0 up to the body, as the
     * drawing and rebuild code use them.
     */
    public MyValue_Float m_L1 = new MyValue_Float(R.id.spinner_regulator_l1,"m_L1",15,5,30,1);
    public MyValue_Float m_L2 = new MyValue_Float(R.id.spinner_regulator_l2,"m_L2",5,2,10,1);

    //==================================
    //コンストラクタ
    //==================================
    public TgbrLayerComp_Regulator(float X_DEFAULT__mm) {
        super(X_DEFAULT__mm);
    }
    //==================================
    //オーバライド
    //==================================
    @Override
    protected void ValueList_CraeteList() {
        //パラメータを１つずつ登録
        super.ValueList_Add(m_NumPin);
        super.ValueList_Add(m_L1);
        super.ValueList_Add(m_L2);
    }
    @Override
    protected void DrawOpenGL3D_AtOrigin(GL10 gl,ToglRenderer render) {
        // Exceptions from the drawing calls are printed and not passed on, so a failure only cuts
        // this component's drawing short.
        try {
            Tvec TmpV = new Tvec();
            float l1 = m_L1.getValue();
            float l2 = m_L2.getValue();
            float num = m_NumPin.getValue();

            //////////////////////////
            //ピン
            //////////////////////////
            COLOR_Metal.SetColorToGL(gl,IsSelect(),render);
            // The count is a float and the loop runs while i is below it, so the default 3 gives
            // pins at 0, PITCH_mm and 2*PITCH_mm, the same spots GetPinPosListAtOrigin reports.
            for(int i = 0 ; i < num ; i++) {
                //ピン部//
                float x = i*PITCH_mm;

                TmpV.set(x   ,l2*0.5F,REGULATOR_Z_METAL);
                TgbrPrimitive.DrawCube3D(gl,TmpV,1.4F,l2,0.2F);

                //ピン部//
                TmpV.set(x   ,0,REGULATOR_Z_METAL-1.0F);
                TgbrPrimitive.DrawCube3D(gl,TmpV,1.4F,0.2F,2.1999998F);

                //先頭部
                TmpV.set(x,0,-1.05F);
                TgbrPrimitive.DrawCube3D(gl,TmpV,0.5F,0.2F,3.3F);
            }


            //////////////////////////
            //黒
            //////////////////////////
            COLOR_Black_poly.SetColorToGL(gl,IsSelect(),render);

            // The body is centered on the pin row. With 3 pins x = (3-1)*PITCH_mm/2 = PITCH_mm,
            // and a width of 4 pitches spans -PITCH_mm to 3*PITCH_mm, one pitch past each outer
            // pin.
            TmpV.p[0] = (num*PITCH_mm-PITCH_mm)*0.5F;
            TmpV.p[1] = l2+l1*0.5F;
            TmpV.p[2] = 2.7F;
            TgbrPrimitive.DrawCube3D(gl,TmpV,PITCH_mm*(m_NumPin.getValue()+1),l1,REGULATOR_T_PACKAGE);

            //////////////////////////
            //金属円筒
            //////////////////////////
            COLOR_Metal.SetColorToGL(gl,IsSelect(),render);

            float r = 0.7F;
            // The disc sits above the first pin, one pitch into the body from its pin side, at the
            // spot where ReCreateShapeADlist flashes the metal circle.
            TmpV.set(0,m_L2.getValue()+PITCH_mm,4.5499997F);
            TgbrPrimitive.DrawCircle(gl,TmpV,r,r,false);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected float GetHantenCenterX() {
        // The flip center is the middle of the pin row; for example, PITCH_mm for 3 pins.
        return (m_NumPin.getValue()-1.0F)*PITCH_mm*0.5F;
    }
    @Override
    String GetDefaultName() {return DEF_LAY_NAME;}
    @Override
    boolean NeedDrawNameString() {
        return true;
    }

    @Override
    protected boolean IsCoveredLine() {
        return false;
    }

    @Override
    protected boolean IsNonCoveredLine() {
        return false;
    }

    @Override
    protected boolean IsBuhin() {
        return true;
    }

    @Override
    protected boolean IsLine() {
        return false;
    }

    @Override
    protected void GetPinPosListAtOrigin(ArrayList<Tvec> props_list) {
        float num = m_NumPin.getValue();
        for(int i = 0 ; i < num  ; i++) {props_list.add(new Tvec(i*PITCH_mm, 0, 0));}
    }

    @Override
    public Tvec Get3DPosString(int ver) {
        // The label is centered on num*PITCH_mm/2 across and on the body's middle along Y. It is
        // then rotated about the origin by m_Rotate degrees (90 becomes PI/2 radians) and offset
        // by m_Pos.
        float x = m_NumPin.getValue()*PITCH_mm/2.0F - GetLayerNameLength_mm()/2.0F;
        float y = m_L2.getValue()+m_L1.getValue()/2.0F;
        Tvec pos_org = new Tvec(x,y,0);
        Tvec dp = new Tvec(0,0,0);
        //中心で回転と移動
        dp.RotateZaxis(new Tvec(0,0,0),pos_org, m_Rotate*(2*Math.PI)/360.0);
        dp.add(m_Pos);
        return dp;
    }

    @Override
    public boolean CreateFromOldClass(TgbrLayerComp_VerUnder5 old) {
        // Throws and at once catches an exception just to print a trace, then returns false, so
        // this type is never built from a TgbrLayerComp_VerUnder5.
        try{
            //こういうことがあると困るため。
            throw new TgbrExeption(99,"Ver5までにDiodeは存在しないため、このクラスや呼び出されないはずです。");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    int GetID_Layout() {
        return R.layout.layout_set_regulator;
    }

    @Override
    int GetID_LayerName() {
        return R.id.edit_regulator_name;
    }

    @Override
    int GetID_AddorCreateButton() {
        return R.id.button_regulator_add;
    }

    @Override
    String GetTypeName() {
        return TYPE_NAME;
    }

    @Override
    protected void ReCreateShapeADlist() throws TgbrExeption {
        ReCreateShapeADlist_Start();
        final float z_pkg = GetZ_Package();
        final float z2_pkg = GetZ2_Package();
        final float z3_pkg = GetZ3_Package();
        final float num = m_NumPin.getValue();

        //////////////////////////
        //金属円筒
        //////////////////////////
        float r = 0.7F;
        // The metal circle goes into the list first but only gets its flash points after the body,
        // on both the z3 and z package layers.
        TgbrAD_C tmp_C = new TgbrAD_C(r);
        tmp_C.SetColor(COLOR_Metal);
        m_ADlist.add(tmp_C);

        //////////////////////////
        //ピン
        //////////////////////////
        for(int i = 0 ; i < num ; i++) {
            TgbrShapeLine tmp_L = new TgbrShapeLine(i*PITCH_mm,0,i*PITCH_mm,m_L2.getValue());
            tmp_L.SetColor(COLOR_Metal);
            m_ShapeList.add(tmp_L);
        }

        //////////////////////////
        //黒
        //////////////////////////
        float w = PITCH_mm*(m_NumPin.getValue()+1);
        float l = m_L1.getValue();
        TgbrAD_R rect = new TgbrAD_R(w,l);
        rect.SetColor(COLOR_Black_poly);

        // Same center as the 3D body cube; with 3 pins org_x = (3*PITCH_mm - PITCH_mm)/2 =
        // PITCH_mm.
        float org_x = (m_NumPin.getValue()*PITCH_mm-PITCH_mm)/2.0F;
        float org_y = m_L2.getValue()+m_L1.getValue()/2.0F;
        rect.AddFlashPoint(org_x,org_y,z2_pkg);
        m_ADlist.add(rect);

        //金属円筒の位置
        float circle_y = m_L2.getValue()+PITCH_mm;
        tmp_C.AddFlashPoint(0, circle_y, z3_pkg);
        tmp_C.AddFlashPoint(0, circle_y, z_pkg);

        ReCreateShapeADlist_End();
    }

}
