/*
 * Models a battery-holder part: a box case carrying a grid of cylindrical cells, m_NumR rows along
 * Y by m_NumC columns along X, sized by the cell size string in m_Kikaku. The three held values
 * are registered with the base class, and every draw or rebuild reads their current values again.
 * Shape turns them into dimensions for the OpenGL view and the horizontal center, while
 * ReCreateShapeADlist repeats the same size table to build the flat aperture list. Each cell sits
 * at (pitch_w × column, pitch_h × row) from the origin, and the case is centered on that grid.
 */
package melritra.oji.UPB_Editor;

import javax.microedition.khronos.opengles.GL10;

public class TgbrLayerComp_Battery extends TgbrLayerComp {
    //保持する値
    public MyValue_String m_Kikaku = new MyValue_String(R.id.spinner_bat_kikaku, "m_Kikaku","UM-3(AA)",R.array.battery_list);
    /**
     * Row count: the code multiplies it by pitch_h, so rows stack along Y, while m_NumC multiplies
     * pitch_w and places cells end to end along X.
     */
    public MyValue_Float m_NumR = new MyValue_Float(R.id.spinner_bat_num_r, "m_NumR", 2, 1, 8, 1);
    public MyValue_Float m_NumC = new MyValue_Float(R.id.spinner_bat_num_c, "m_NumC", 1, 1, 4, 1);

    //定数 class
    class Shape {
        float t_jushi=0.5f;
        /**
         * Field initializers run before the constructor body, so each Shape captures the row and
         * column counts at the moment it is created.
         */
        float numR = m_NumR.getValue();
        float numC = m_NumC.getValue();
        float pitch_w;
        float margin_w;
        float pitch_h;
        float margin_h;
        float battery_w;
        float battery_h;
        float box_w;
        float box_h;
        float tokki_w;
        float tokki_h;
        float x_box;
        float y_box;

        Shape() {
            String val = m_Kikaku.getValue();
            if (val.equals("UM-2(C)")) {
                pitch_w = 49.6f ;margin_w = 5.5f  ;
                pitch_h = 26.0f ;margin_h = 2  ;
                battery_w = 50.0f;
                battery_h = 26.2f;
            }else if(val.equals( "UM-3(AA)")){
                pitch_w = 50.0f ;margin_w = 4.165f  ;
                pitch_h = 15.8f ;margin_h = 0.5f  ;
                battery_w = 50.5f;
                battery_h = 14.5f; //厚さ
            }else if(val.equals( "UM-4(AAA)")){
                pitch_w = 45.0f ;margin_w = 2.5f  ;
                pitch_h = 12.5f ;margin_h = 0.165f  ;
                battery_w = 44.5f;
                battery_h = 10.5f;
            }else{ //例外だけど、サイズすべて同じものを初期値にしておく。
                // Any other size string falls back to the UM-4(AAA) numbers here, whereas
                // ReCreateShapeADlist throws for the same input.
                pitch_w = 45.0f ;margin_w = 2.5f  ;
                pitch_h = 12.5f ;margin_h = 0.165f  ;
                battery_w = 44.5f;
                battery_h = 10.5f;
            }
            // Example: UM-3(AA) with 2 rows and 1 column gives box_w = 50 × 1 + 4.165 = 54.165 and
            // box_h = 15.8 × 2 + 0.5 = 32.1.
            box_w = pitch_w * numC + margin_w;
            box_h = pitch_h * numR + margin_h;
            tokki_w =2;
            tokki_h =4;
            // The case center is the midpoint between the first and last cell positions; for the
            // same example x_box = 0 and y_box = 15.8 × 1 / 2 = 7.9.
            x_box = (pitch_w  * (numC - 1)) / 2.0f;
            y_box = (pitch_h  * (numR - 1)) / 2.0f;
        }
    }

    //////////////////////////////////////////////////////////////////////
    //コンストラクタ
    //////////////////////////////////////////////////////////////////////
    public TgbrLayerComp_Battery(float LayerZ){
        super(LayerZ);
    }
    //////////////////////////////////////////////////////////////////////
    //  Valueを list に登録
    //////////////////////////////////////////////////////////////////////
    @Override
    protected void ValueList_CraeteList() {
        super.ValueList_Add(m_Kikaku);
        super.ValueList_Add(m_NumR);
        super.ValueList_Add(m_NumC);
    }

    //////////////////////////////////////////////////////////////////////
    //enum
    //////////////////////////////////////////////////////////////////////
    String GetTypeName(){ return  TYPE_NAME; }
    String GetDefaultName(){ return  DEF_LAY_NAME; }
    int    GetID_Layout(){    return R.layout.layout_set_battery; }
    int    GetID_AddorCreateButton(){    return R.id.button_bat_add; }
    int    GetID_LayerName(){ return R.id.edit_bat_name;    }
    protected boolean IsLine(){  return false;    }
    boolean NeedDrawNameString(){   return true;    }
    protected boolean IsBuhin(){ return true;    }
    protected boolean IsCoveredLine(){  return false;    }
    protected boolean IsNonCoveredLine(){   return false;    }
    //////////////////////////////////////////////////////////////////////
    //中心座標
    //////////////////////////////////////////////////////////////////////
    protected float GetHantenCenterX(){
        // Returns the X midpoint of the cell grid, which is 0 for a single column and pitch_w ×
        // (columns − 1) / 2 otherwise.
        Shape sp = new Shape();
        return  sp.x_box ;

    }

    //////////////////////////////////////////////////////////////////////
    //
    //////////////////////////////////////////////////////////////////////
    @Override
    protected void DrawOpenGL3D_AtOrigin(GL10 gl, ToglRenderer renderer){
        try {
            Shape  sp = new Shape();
            Tvec pT1 = new Tvec();

            //ケース 絶縁体
            float z1 = sp.t_jushi*0.5f+0.6f;
            // z1 is 0.5 × 0.5 + 0.6 = 0.85 and is passed both as the case center height and as its
            // depth.
            COLOR_Battery_case.SetColorToGL(gl, IsSelect(),renderer);
            pT1.set(sp.x_box, sp.y_box, z1); //ケース本体
            TgbrPrimitive.DrawCube3D(gl, pT1, sp.box_w, sp.box_h, z1);

            //その上に 電池 断面は 矩形だが、それらしい立体にする
            float dxTokki = (sp.pitch_w / 2) - (sp.tokki_w / 2) ;
            // The cell axis height is half the cell height plus t_jushi + 0.6; for UM-3(AA) that
            // is 7.25 + 1.1 = 8.35.
            z1 = (sp.battery_h   * 0.5f) + sp.t_jushi +0.6f;
            COLOR_Battery.SetColorToGL(gl,IsSelect(),renderer);
            for(int r=0; r<sp.numR; ++r){
                for(int c=0; c<sp.numC; ++c){
                    //電池
                    pT1.set((sp.pitch_w * c)  -sp.tokki_w/2, (sp.pitch_h * r), z1);
                    // The body is shortened by the terminal width and its center is shifted left
                    // by half of it, while the terminal center sits at pitch_w / 2 − tokki_w / 2
                    // from the cell position; for UM-3(AA) the body is 48.5 long and centered at
                    // −1, and the 2-long terminal is centered at 24.
                    TgbrPrimitive.DrawCylinder_Xaxis(gl, pT1, sp.battery_w - sp.tokki_w, sp.battery_h, sp.battery_h);

                    //突起
                    pT1.set((sp.pitch_w * c)+dxTokki, (sp.pitch_h * r), z1);
                    TgbrPrimitive.DrawCylinder_Xaxis(gl, pT1, sp.tokki_w, sp.tokki_h, sp.tokki_h);
                }
            }
        }catch(Exception e){
            // Any exception stops drawing at that point and is only printed; nothing is rethrown
            // to the renderer.
            e.printStackTrace();
        }
    }
    //////////////////////////////////////////////////////////////////////
    //
    //////////////////////////////////////////////////////////////////////
    public boolean CreateFromOldClass(TgbrLayerComp_VerUnder5 oldData){
        // Old layer data cannot become a battery: the method throws and catches its own exception,
        // prints it and returns false.
        try {
            throw new TgbrExeption(99, "Ver5までにDiodeは存在しないため、このクラスや呼び出されないはずです。");

        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    //////////////////////////////////////////////////////////////////////
    //m_ADlist 再作成
    //////////////////////////////////////////////////////////////////////
    protected void ReCreateShapeADlist() throws TgbrExeption{
        try {
            // The list is rebuilt between ReCreateShapeADlist_Start and ReCreateShapeADlist_End;
            // an exception after Start jumps to the catch, so End is then not reached.
            ReCreateShapeADlist_Start();
            float z1 = GetZ_Package();
            float z2= GetZ2_Package();
            float z3= GetZ3_Package();
            TgbrAD_R  aBoxCase;
            TgbrAD_R  aBattery;
            TgbrAD_R aTokki;
            float numR = m_NumR.getValue();
            float numC = m_NumC.getValue();
            String kikaku = m_Kikaku.getValue();

            //大きさ設定
            float pitch_w ;float margin_w  ;
            float pitch_h  ;float margin_h  ;
            float battery_w;
            float battery_h;
            float h = 1;
            if (kikaku.equals("UM-2(C)")) {
                pitch_w = 49.6f ;margin_w = 5.5f  ;
                pitch_h = 26.0f ;margin_h = 2  ;
                battery_w = 50.0f;
                battery_h = 26.2f;
            }else if(kikaku.equals( "UM-3(AA)")){
                pitch_w = 50.0f ;margin_w = 4.165f  ;
                pitch_h = 15.8f ;margin_h = 0.5f  ;
                battery_w = 50.5f;
                battery_h = 14.5f; //厚さ
            }else if(kikaku.equals( "UM-4(AAA)")){
                pitch_w = 45.0f ;margin_w = 2.5f  ;
                pitch_h = 12.5f ;margin_h = 0.165f  ;
                battery_w = 44.5f;
                battery_h = 10.5f;
            }else{
                // An unknown size string raises an exception that the catch below swallows, so
                // this method adds no apertures for it.
                throw new TgbrExeption(99, "");
            }

            // The case rectangle uses the same size and center formulas as Shape and is flashed
            // once, at height z2.
            aBoxCase = new TgbrAD_R(  pitch_w * numC+margin_w,pitch_h * numR+margin_h );
            aBoxCase.SetColor(COLOR_Battery_case.GetColorTest() );
            aBoxCase.AddFlashPoint(((numC-1) * pitch_w)/2f,((numR-1) * pitch_h)/2f, z2 );
            m_ADlist.add(aBoxCase);

            //電池
            float dxWari =(pitch_w/2f)-h ;
            // h is half the 2-wide terminal, so dxWari equals dxTokki in the 3D view: pitch_w / 2
            // − 1, e.g. 24 for UM-3(AA).
            for(int r=0; r<numR; ++r){
                for(int c=0; c<numC; ++c){
                    //電池本体
                    aBattery = new TgbrAD_R( battery_w-2, battery_h);
                    aBattery.SetColor(COLOR_Battery.GetColorTest() );
                    // Each cell body and terminal is flashed at both z1 and z3, at the same X
                    // offsets as the cylinders in DrawOpenGL3D_AtOrigin.
                    aBattery.AddFlashPoint(pitch_w * c-h,pitch_h * r, z1 );
                    aBattery.AddFlashPoint(pitch_w * c-h,pitch_h * r, z3 );
                    m_ADlist.add(aBattery);

                    //突起
                    aTokki  = new TgbrAD_R( 2, 4);
                    aTokki.SetColor(COLOR_Metal.GetColorTest() );
                    aTokki.AddFlashPoint(pitch_w * c+dxWari,pitch_h * r, z1 );
                    aTokki.AddFlashPoint(pitch_w * c+dxWari,pitch_h * r, z3 );
                    m_ADlist.add(aTokki);
                }
            }

            ReCreateShapeADlist_End();

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //////////////////////////////////////////////////////
    //static定数
    public static final String TYPE_NAME = "Battery";
    public static final String DEF_LAY_NAME = "Bat";
}
