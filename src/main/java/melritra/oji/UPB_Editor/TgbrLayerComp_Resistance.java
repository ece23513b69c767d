/*
 * Models a two-lead resistor whose leads are (m_NumHole+1) pitches apart, in one of two shapes.
 * With zero holes the body stands upright along Z on the first lead; otherwise it lies along X
 * between the leads. The inner Shape class derives pitch, center and capped body sizes from the
 * current values, and each caller builds a fresh one. CreateFromOldClass reads the hole count and
 * body size back from a TgbrLayerComp_VerUnder5 layer and then rebuilds the flat shapes.
 */
package melritra.oji.UPB_Editor;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

////////////////////////////////
//抵抗クラス
////////////////////////////////
public class TgbrLayerComp_Resistance extends TgbrLayerComp {

    public static final String TYPE_NAME = "Resistor";
    public static final String DEF_LAY_NAME = "R";
    //==================================
    //内部データ
    //==================================
    public MyValue_Float m_Ohrm = new MyValue_Float(R.id.spin_register_val,"m_Ohrm",0,1000000000,1000);
    /**
     * The hole count sets the lead spacing: 0 gives one pitch and the upright body, and each extra
     * hole adds a pitch.
     */
    public MyValue_Float m_NumHole = new MyValue_Float(R.id.spinner_register_num_holes,"m_NumHole",2,0,10,1);
    public MyValue_Float m_W = new MyValue_Float(R.id.spinner_registor_w,"m_W",3.5f,0.5f,10,0.5f);
    public MyValue_Float m_H = new MyValue_Float(R.id.spinner_registor_l,"m_H",2,0.5f,5,0.5f);

    //=======================================================
    //形状に関わる定数とフラグの一時保存用
    //=======================================================
    class Shape {
        //定数
        public float w_max_pkg;
        public float l_pkg;
        public float w_pkg;
        public float pitch_pin;
        public float x_center;
        /**
         * Reads the values at construction, so a Shape holds one moment's sizes; pitch_pin =
         * (holes+1)*PITCH_mm and x_center is half of it.
         */
        Shape(){
            pitch_pin = (m_NumHole.getValue()+1)*PITCH_mm;
            x_center = (m_NumHole.getValue()+1)*PITCH_mm/2.0F;
            // The (int) cast truncates the count before the zero test. For the upright body, l_pkg
            // is m_H capped at 4.1800003 and w_pkg is m_W with no cap.
            if((int)m_NumHole.getValue() == 0) {
                w_max_pkg = 4.1800003F;
                l_pkg = Math.min(4.1800003F,m_H.getValue());
                w_pkg = m_W.getValue();
            }else {
                // For the lying body, the width is m_W capped at pitch_pin-1.4. With 2 holes
                // pitch_pin is 3*PITCH_mm, and a width of 3.5 shrinks only if 3*PITCH_mm-1.4 is
                // smaller.
                w_max_pkg = pitch_pin-1.4F;
                w_pkg = Math.min(w_max_pkg,m_W.getValue());
                l_pkg = m_H.getValue();
            }
        }
    }
    //==================================
    //コンストラクタ
    //==================================
    public TgbrLayerComp_Resistance(float X_DEFAULT__mm){
        super(X_DEFAULT__mm);
    }
    //==================================
    //オーバライド
    //==================================
    @Override
    protected void ValueList_CraeteList() {
        //パラメータを１つずつ登録
        super.ValueList_Add(m_Ohrm);
        super.ValueList_Add(m_NumHole);
        super.ValueList_Add(m_W);
        super.ValueList_Add(m_H);
    }
    @Override
    protected void DrawOpenGL3D_AtOrigin(GL10 gl,ToglRenderer render){
        try{
            Shape shape = new Shape();
            // Band thickness is 5% of the body length. A w_pkg of 3.5 gives W = 0.175, and the
            // four bands sit at -3W, -W, +W and +3W from the body center (±0.175 and ±0.525).
            float W = shape.w_pkg*0.05f;
            Tvec TmpV = new Tvec();
            Tvec TmpV2 = new Tvec();

            if((int)m_NumHole.getValue() == 0) {
                //横線タイプ
                float l2 = shape.w_pkg+0.7F+0.6F+0.2F;

                COLOR_Metal.SetColorToGL(gl,IsSelect(),render);
                //リード
                TmpV.set(0,0,0);
                // l2 is the top height of the upright leads; with w_pkg 3.5 it is 3.5 + 1.5 = 5.0.
                TmpV2.set(shape.pitch_pin,0,0);
                TgbrPrimitive.DrawLine3D(gl,0.7f,TmpV,TmpV2,l2,false);

                //リードの丸キャップ//
                TmpV.set(0,0,l2);
                // Each upright lead is a capped cylinder that runs from l2 down to z=-0.6, below
                // z=0.
                TmpV2.set(0,0,0-0.6F);
                TgbrPrimitive.DrawCapedCylinder_Zaxis(gl,TmpV,TmpV2,0.7F,0.7F , true,true);
                TmpV.set(shape.pitch_pin,0,l2);
                TmpV2.set(shape.pitch_pin,0,0-0.6F);
                TgbrPrimitive.DrawCapedCylinder_Zaxis(gl,TmpV,TmpV2,0.7F,0.7F , true,true);


                //面
                COLOR_Register.SetColorToGL(gl,IsSelect(),render);
                //Z方向
                float z = (l2+0.6F)*0.5F;
                // The body is centered at z = (l2+0.6)/2, which is 2.8 in the 3.5 example.
                TmpV.set(0,0,z);
                TgbrPrimitive.DrawCapedCylinder_Zaxis(gl,TmpV,shape.l_pkg,shape.l_pkg,shape.w_pkg ,true,true);

                //ライン
                COLOR_Register_Line.SetColorToGL(gl,IsSelect(),render);
                //Z方向
                z = (l2+0.6F)*0.5F;
                TmpV.set(0,0,z-W*3.0F);
                // Bands are sized l_pkg+0.1, 0.1 more than the body, so they show outside it.
                TgbrPrimitive.DrawCylinder_Zaxis(gl,TmpV,360,0,shape.l_pkg+0.1F,shape.l_pkg+0.1F,W);

                TmpV.set(0,0,z-W*1.0F);
                TgbrPrimitive.DrawCylinder_Zaxis(gl,TmpV,360,0,shape.l_pkg+0.1F,shape.l_pkg+0.1F,W);

                TmpV.set(0,0,z+W*1.0F);
                TgbrPrimitive.DrawCylinder_Zaxis(gl,TmpV,360,0,shape.l_pkg+0.1F,shape.l_pkg+0.1F,W);

                TmpV.set(0,0,z+W*3.0F);
                TgbrPrimitive.DrawCylinder_Zaxis(gl,TmpV,360,0,shape.l_pkg+0.1F,shape.l_pkg+0.1F,W);

            }else {
                //縦線タイプ
                float l2 = shape.l_pkg*0.5F+0.1F+0.6F;

                // In this branch l2 is the height of the lead and body axis, half the body size
                // plus 0.7; for example, m_H 2 gives 1.7.
                COLOR_Metal.SetColorToGL(gl,IsSelect(),render);
                //リード
                TmpV.set(shape.x_center,0,l2);
                TgbrPrimitive.DrawCapedCylinder_Xaxis(gl,TmpV,shape.pitch_pin+0.7F,0.7F,0.7F , true,true);

                //リード点//
                float l = l2*1.2F;
                TmpV.set(0,0,(l2-0.6F)*0.5F);
                // Each pin stub is 1.2*l2 long and centered at (l2-0.6)/2; l2 = 1.7 gives a length
                // of 2.04 centered at 0.55.
                TgbrPrimitive.DrawCylinder_Zaxis(gl,TmpV,360,0,0.7F,0.7F,l);
                TmpV.set(shape.pitch_pin,0,(l2-0.6F)*0.5F);
                TgbrPrimitive.DrawCylinder_Zaxis(gl,TmpV,360,0,0.7F,0.7F,l);

                //リードの張り出し//
                TmpV.set(0,0,-0.6F);
                TgbrPrimitive.DrawSphere(gl,TmpV,0.7F,0.7F, 0.7F);
                TmpV.set(shape.pitch_pin,0,-0.6F);
                TgbrPrimitive.DrawSphere(gl,TmpV,0.7F,0.7F, 0.7F);

                //面
                COLOR_Register.SetColorToGL(gl,IsSelect(),render);
                TmpV.set(shape.x_center,0,l2);
                TgbrPrimitive.DrawCapedCylinder_Xaxis(gl,TmpV,shape.w_pkg,shape.l_pkg,shape.l_pkg , true,true);

                //ライン
                COLOR_Register_Line.SetColorToGL(gl,IsSelect(),render);
                //X方向
                TmpV.set(shape.x_center-W*3.0F,0,l2);
                TgbrPrimitive.DrawCylinder_Xaxis(gl,TmpV,W,shape.l_pkg, shape.l_pkg);

                TmpV.set(shape.x_center-W*1.0F,0,l2);
                TgbrPrimitive.DrawCylinder_Xaxis(gl,TmpV,W,shape.l_pkg, shape.l_pkg);

                TmpV.set(shape.x_center+W*1.0F,0,l2);
                TgbrPrimitive.DrawCylinder_Xaxis(gl,TmpV,W,shape.l_pkg, shape.l_pkg);

                TmpV.set(shape.x_center+W*3.0F,0,l2);
                TgbrPrimitive.DrawCylinder_Xaxis(gl, TmpV, W, shape.l_pkg, shape.l_pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected float GetHantenCenterX() {
        // The flip center is midway between the two leads.
        return new Shape().x_center;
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
    protected boolean IsLine() {
        return false;
    }

    @Override
    protected boolean IsBuhin() {
        return true;
    }

    @Override
    protected void GetPinPosListAtOrigin(ArrayList<Tvec> props_list) {
        // Exactly two pins are reported, at 0 and pitch_pin; the holes only widen the spacing.
        Shape shape = new Shape();

        props_list.add(new Tvec());
        props_list.add(new Tvec(shape.pitch_pin,0,0));
    }

    @Override
    public boolean CreateFromOldClass(TgbrLayerComp_VerUnder5 old) {
        // The layer info is copied before any check, so it stays copied even when a later check
        // fails and false is returned.
        try {
            //コピー//
            super.CopyLayerInfoOnly(old);

            if (old.GetShapeListSize() != 1) throw new TgbrExeption(99, "ERROR CreateFromOldClass 1");
            if (!old.GetShapeListAt(0).ClassNameIs("TgbrShapeLine")) throw new TgbrExeption(99, "ERROR CreateFromOldClass 2");
            TgbrShapeLine line = (TgbrShapeLine) old.GetShapeListAt(0);
            // Recovers the hole count from the old lead length, which spans (holes+1) pitches.
            // Example: 7.62 gives 7.72/2.54-1 = 2.04, truncated to 2. The +0.1 keeps a length
            // stored slightly short of the pitch multiple from dropping below the whole number.
            m_NumHole.setValue((int)((line.GetLength()+0.1)/PITCH_mm-1.0));

            // Exactly two apertures are required, and their kinds must match the hole count just
            // read. With holes there must be a circle and then a rectangle, and the rectangle's
            // width and height become m_W and m_H.
            if (old.GetApatureListSize() != 2) throw new TgbrExeption(99, "ERROR CreateFromOldClass 3");
            if (0.0F < m_NumHole.getValue()) {
                if (!old.GetApatureAt(0).ClassNameIs("TgbrAD_C")) throw new TgbrExeption(99, "ERROR CreateFromOldClass 4");
                if (!old.GetApatureAt(1).ClassNameIs("TgbrAD_R")) throw new TgbrExeption(99, "ERROR CreateFromOldClass 5");
                TgbrAD_R r = (TgbrAD_R) old.GetApatureAt(1);
                m_W.setValue(r.GetWidth());
                m_H.setValue(r.GetHeight());
            }else {
                // With zero holes both apertures must be circles, and the second one's diameter
                // sets both m_W and m_H.
                if (!old.GetApatureAt(0).ClassNameIs("TgbrAD_C")) throw new TgbrExeption(99, "ERROR CreateFromOldClass 6");
                if (!old.GetApatureAt(1).ClassNameIs("TgbrAD_C")) throw new TgbrExeption(99, "ERROR CreateFromOldClass 7");
                TgbrAD_C r = (TgbrAD_C) old.GetApatureAt(1);
                m_W.setValue(r.GetDiameter());
                m_H.setValue(r.GetDiameter());
            }

            // The flat shapes are rebuilt from the values read; any failed check above throws a
            // code-99 TgbrExeption, which is printed and turned into false.
            ReCreateShapeADlist();
        }	catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    int GetID_Layout() {
        return R.layout.layout_set_regsitor;
    }

    @Override
    int GetID_LayerName() {
        return R.id.edit_register_name;
    }

    @Override
    int GetID_AddorCreateButton() {
        return R.id.button_register_add;
    }

    @Override
    String GetTypeName() {
        return TYPE_NAME;
    }

    @Override
    protected void ReCreateShapeADlist() throws TgbrExeption {
        ReCreateShapeADlist_Start();
        Shape shape = new Shape();
        final float z_pkg2 = GetZ2_Package();
        final float z_pkg3 = GetZ3_Package();
        final float z_pkg4 = GetZ4_Package();
        final float z_pkg = GetZ_Package();
        final float z_under = GetZ_UnderWireAndBuhin();
        if((int)m_NumHole.getValue() == 0) {
            //横線タイプ
            float w_max_pkg = Math.min(4.38F,m_W.getValue());

            //リード丸//
            TgbrAD_C C = new TgbrAD_C(0.7F);
            // Here w_max_pkg is m_W capped at 4.38, not at Shape's 4.1800003. The lead circle is
            // flashed at both pins on z4, and at the first pin, where the body stands, also on
            // z_under.
            C.SetColor(COLOR_Metal);
            C.AddFlashPoint(0,0,z_pkg4);
            C.AddFlashPoint(shape.pitch_pin,0,z_pkg4);
            C.AddFlashPoint(0,0,z_under);
            m_ADlist.add(C);

            //リード//
            TgbrAD_R R2 = new TgbrAD_R(shape.pitch_pin ,0.7F);
            R2.SetColor(COLOR_Metal);
            // The lead rectangle is pitch_pin long and centered at pitch_pin/2, joining the two
            // pin circles.
            R2.AddFlashPoint(shape.pitch_pin/2.0F,0,z_pkg4);
            m_ADlist.add(R2);

            //本体//
            C = new TgbrAD_C(0.9F*w_max_pkg);
            // The body circle is 0.9 of w_max_pkg on z and z3, and the full-size circle goes on
            // z2; m_W 3.5 gives 3.15 and 3.5.
            C.SetColor(COLOR_Register);
            C.AddFlashPoint(0,0,z_pkg);
            C.AddFlashPoint(0,0,z_pkg3);
            m_ADlist.add(C);

            //本体のセンター線//
            C = new TgbrAD_C(w_max_pkg);
            C.SetColor(COLOR_Register_Line);
            C.AddFlashPoint(0,0,z_pkg2);
            m_ADlist.add(C);

        }else {
            //縦線タイプ

            //リード//
            float w_max_pkg = Math.min(shape.pitch_pin-1.4F,m_W.getValue());
            // w_max_pkg equals Shape.w_pkg here, and pad_x is the midpoint between the pins.
            float pad_x = shape.pitch_pin / (2.0F);

            //リード点//
            TgbrAD_C C = new TgbrAD_C(0.7F);
            C.SetColor(COLOR_Metal);
            C.AddFlashPoint(0,0,z_pkg4);
            C.AddFlashPoint(shape.pitch_pin,0,z_pkg4);
            m_ADlist.add(C);
            //リード点から本体までの線//
            TgbrShapeLine Line = new TgbrShapeLine(0,0,pad_x-w_max_pkg/2.0F,0);
            // Metal lines run from each pin to the near edge of the body, at pad_x minus or plus
            // w_max_pkg/2.
            Line.SetColor(COLOR_Metal);
            m_ShapeList.add(Line);
            Line = new TgbrShapeLine(shape.pitch_pin	 ,0,pad_x+w_max_pkg/2.0F,0);
            Line.SetColor(COLOR_Metal);
            m_ShapeList.add(Line);

            //本体//
            TgbrAD_R R2 = new TgbrAD_R(w_max_pkg,m_H.getValue());
            R2.SetColor(COLOR_Register);
            R2.AddFlashPoint(pad_x ,0,z_pkg);
            m_ADlist.add(R2);

            //本体のセンター線//
            w_max_pkg = w_max_pkg*0.10F;
            // w_max_pkg is reused as 10% of the body width for the band rectangle, which is
            // flashed either side of pad_x on z_under and z2. For example, 3.5 gives 0.35-wide
            // bands centered 0.35 from pad_x.
            R2 = new TgbrAD_R(w_max_pkg,m_H.getValue());
            R2.SetColor(COLOR_Register_Line);
            R2.AddFlashPoint(pad_x-w_max_pkg,0,z_under);
            R2.AddFlashPoint(pad_x+w_max_pkg,0,z_under);
            R2.AddFlashPoint(pad_x-w_max_pkg,0,z_pkg2);
            R2.AddFlashPoint(pad_x+w_max_pkg,0,z_pkg2);
            m_ADlist.add(R2);
        }
        ReCreateShapeADlist_End();
    }
}
