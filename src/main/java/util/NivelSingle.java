/*
 * Builds the fixed table of 150 game levels once per process and hands out that same table
 * afterwards. getInstance creates the single instance on its first call, and the constructor fills
 * the list through iniciaNiveles. Every later call returns the same object and ignores the context
 * it is given. The levels are appended in level-number order, so the entry at index k is level
 * k+1. The list is a public field, so any holder of the instance can read or replace entries.
 */
package util;

import android.content.Context;

import dto.DTOnivel;

import java.util.ArrayList;

/**
 * Singleton que contiene los niveles del juego
 */
public class NivelSingle {

    /**
     * Ordered level table: after construction it holds 150 entries and the index is the level
     * number minus one, e.g. level 53 sits at index 52.
     */
    public ArrayList<DTOnivel> niveles;
    /**
     * Stays null until the first getInstance call; from then on every call returns this object.
     */
    private static NivelSingle instance=null;
    /**
     * Context from the first getInstance call, kept for the life of the singleton.
     */
    private Context ctx;

    /**
     * Constructor del singleton
     * @param ctx Contexto de la aplicación
     */
    protected NivelSingle(Context ctx){
        // The context is stored before the levels are built, so it is already set while
        // iniciaNiveles runs.
        this.ctx=ctx;
        iniciaNiveles();
    }

    /**
     * Método para acceder a la única instancia del singleton
     * @param ctx Contexto de la aplicación
     * @return Instancia única de la clase
     */
    public static NivelSingle getInstance(Context ctx){
        // Only the first call constructs; the context passed on later calls is not stored
        // anywhere.
        if (instance==null){
            instance=new NivelSingle(ctx);
        }
        return instance;
    }

    //crea los 150 niveles que son 3x50
    /*
    Formato: <número nivel, manos, diferencia de puntos, puntos, reintento, sin pasar, ases, tipo nivel>
    (-1: el nivel no pide ese objetivo)
     */
    public void iniciaNiveles(){
        // A fresh list is created, so calling iniciaNiveles again replaces the table instead of
        // appending another 150 levels.
        niveles=new ArrayList<>();
        int select = 0;
        // Three blocks of 50 levels; the level number is offset by i*50, so the first level of the
        // last block is 1+2*50 = 101. select maps blocks 0,1,2 to types 0,1,1, so the type is
        // always 0 or 1.
        for(int i=0;i<3;i++){
            //el tipo de nivel se guarda binario
            if(i==2)select=1;
            else select=i;

            //nivel 1..28 NORMAL
            niveles.add(new DTOnivel(1+i*50,1,-1,-1,true,false, -1,select));
            // Levels 1 to 3 only vary the number of hands (1, 3, 5), with every objective set to
            // -1.
            niveles.add(new DTOnivel(2+i*50,3,-1,-1,true,false, -1,select));
            niveles.add(new DTOnivel(3+i*50,5,-1,-1,true,false, -1,select));
            // From here the fourth value is a points target, rising by 10 per level with 5 hands
            // (40 to 70) and then starting lower for 3 hands and for 1 hand.
            niveles.add(new DTOnivel(4+i*50,5,-1,40,true,false, -1,select));
            niveles.add(new DTOnivel(5+i*50,5,-1,50,true,false, -1,select));
            niveles.add(new DTOnivel(6+i*50,5,-1,60,true,false, -1,select));
            niveles.add(new DTOnivel(7+i*50,5,-1,70,true,false, -1,select));
            niveles.add(new DTOnivel(8+i*50,3,-1,20,true,false, -1,select));
            niveles.add(new DTOnivel(9+i*50,3,-1,30,true,false, -1,select));
            // Retry is false at levels 10, 20, 30, 40, 47, 48 and 50 of each block; every other
            // level allows it.
            niveles.add(new DTOnivel(10+i*50,3,-1,40,false,false, -1,select));
            niveles.add(new DTOnivel(11+i*50,3,-1,50,true,false, -1,select));
            niveles.add(new DTOnivel(12+i*50,1,-1,10,true,false, -1,select));
            niveles.add(new DTOnivel(13+i*50,1,-1,15,true,false, -1,select));
            niveles.add(new DTOnivel(14+i*50,1,-1,20,true,false, -1,select));
            // From level 15 the third value sets a point-difference target instead of a points
            // target, again grouped by 5, 3 and 1 hands.
            niveles.add(new DTOnivel(15+i*50,5,20,-1,true,false, -1,select));
            niveles.add(new DTOnivel(16+i*50,5,25,-1,true,false, -1,select));
            niveles.add(new DTOnivel(17+i*50,5,30,-1,true,false, -1,select));
            niveles.add(new DTOnivel(18+i*50,3,10,-1,true,false, -1,select));
            niveles.add(new DTOnivel(19+i*50,3,15,-1,true,false, -1,select));
            niveles.add(new DTOnivel(20+i*50,3,20,-1,false,false, -1,select));
            niveles.add(new DTOnivel(21+i*50,1,5,-1,true,false, -1,select));
            niveles.add(new DTOnivel(22+i*50,1,10,-1,true,false, -1,select));
            niveles.add(new DTOnivel(23+i*50,1,10,-1,true,false, -1,select));
            // Level 24 is the first to ask for both a difference (20) and points (70) at once.
            niveles.add(new DTOnivel(24+i*50,5,20,70,true,false, -1,select));
            niveles.add(new DTOnivel(25+i*50,1,-1,15,true,true, -1,select)); //mensaje
            // The seventh value is the ases target: level 26 asks for 5 together with 20 points.
            niveles.add(new DTOnivel(26+i*50,3,-1,20,true,false, 5,select)); //miniTipa
            niveles.add(new DTOnivel(27+i*50,3,-1,-1,true,true, -1,select)); //mensaje
            niveles.add(new DTOnivel(28+i*50,3,-1,-1,true,true, 6,select)); //mensaje + miniTipa
            //nivel 29..50 EXTRA
            niveles.add(new DTOnivel(29+i*50,1,-1,-1,true,false, 2,select));
            niveles.add(new DTOnivel(30+i*50,5,-1,40,false,false, 5,select));
            niveles.add(new DTOnivel(31+i*50,5,-1,50,true,false, 8,select));
            niveles.add(new DTOnivel(32+i*50,5,-1,60,true,false, 10,select));
            niveles.add(new DTOnivel(33+i*50,3,-1,20,true,true, -1,select)); //mensaje
            niveles.add(new DTOnivel(34+i*50,3,-1,30,true,true, -1,select)); //mensaje
            niveles.add(new DTOnivel(35+i*50,3,-1,40,true,true, -1,select)); //mensaje
            niveles.add(new DTOnivel(36+i*50,1,-1,10,true,false, 2,select));
            niveles.add(new DTOnivel(37+i*50,1,-1,15,true,false, 3,select));
            niveles.add(new DTOnivel(38+i*50,1,-1,20,true,true, -1,select)); //mensaje
            niveles.add(new DTOnivel(39+i*50,3,20,50,true,false, -1,select));
            niveles.add(new DTOnivel(40+i*50,3,-1,30,false,true, -1,select)); //mensaje
            // Levels 41 to 46 combine all three objectives: difference, points and ases.
            niveles.add(new DTOnivel(41+i*50,5,20,40,true,false, 5,select));
            niveles.add(new DTOnivel(42+i*50,5,25,50,true,false, 8,select));
            niveles.add(new DTOnivel(43+i*50,5,30,60,true,false, 10,select));
            niveles.add(new DTOnivel(44+i*50,3,10,20,true,false, 5,select));
            niveles.add(new DTOnivel(45+i*50,3,15,30,true,false, 6,select));
            niveles.add(new DTOnivel(46+i*50,3,20,40,true,false, 7,select));
            niveles.add(new DTOnivel(47+i*50,1,10,20,false,true, 2,select)); //mensaje
            niveles.add(new DTOnivel(48+i*50,3,25,50,false,true, 5,select)); //mensaje
            niveles.add(new DTOnivel(49+i*50,5,40,80,true,false, 10,select));
            // The last level of each block carries the highest targets: 50 difference and 100
            // points over 5 hands, with 10 ases and no retry.
            niveles.add(new DTOnivel(50+i*50,5,50,100,false,true, 10,select)); //mensaje
        }
    }
}
