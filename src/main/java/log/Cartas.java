package log;

import java.util.ArrayList;
import java.util.Random;

/**
* Clase Cartas gestiona las cartas de la partida: baraja, reparto, manos de los
* jugadores, cartas seleccionadas y jugadas en la mesa.
*
*/
public class Cartas 
{
  /**
   * Boolean que controla que la carta en esta posicion esta seleccionada
   */
  boolean sel0,sel1,sel2,sel3,sel4,sel5,sel6,sel7,sel8,sel9;
  
  /**
   * Contiene el numero de cartas que tiene un jugador en cada momento del juego
   * manos[i] contiene las cartas que tiene el jugador i.
   */
  public int[] manos;
  
  /**
   * String que guarda las 10 cartas del jugador 0 tal como se muestran
   * ("carta_" seguido de la carta), o " " si la posicion esta vacia.
   */
  public String mano[];
  
  /**
   * String que contiene la representacion de 4 cartas que conformaran la jugada que haya 
   * en la mesa en cada momento.
   */
  public String juego[];
  
  /**
   * Arraylist que contiene los String que almacenan las cartas de cada baza de los 4
   * jugadores
   */
  public ArrayList<ArrayList<String>> ibazas = new ArrayList<ArrayList<String>>();
  
  /**
   * Orden de la baraja una vez mezclada.
   * Si la posicion aun esta libre, el valor alli guardado es " ", en otro caso,
   * un String con el indice en imazo de la carta:
   * 
   * 			  Espadas   Oros     Bastos    Copas      
   * 		As         0        1         2         3
   * 		Dos        4        5         6         7
   * 		Tres       8        9        10        11	
   * 		Cuatro    12       13        14        15
   * 		Cinco     16       17        18        19
   * 		Seis      20       21        22        23
   * 		Siete     24       25        26        27
   * 		Sota      28       29        30        31
   *        Caballo   32       33        34        35
   *        Rey       36       37        38        39
   */  
  public String[] icartas;
  
  /**
   * Posicion de icartas de la siguiente carta a repartir.
   */  
  public int indiceActual;
  
  /**
   * Las 40 cartas de la baraja en orden fijo ("1e", "1o", ...).
   */
  public String[] imazo;
  
  /**
   * En imanos[i] se almacenan las cartas del jugador 'i' conforme se reparten.
   * Las cartas jugadas se sustituyen por " " o "-".
   */
  public String[][] imanos;
  
  /**
   * Deja todas las cartas sin seleccionar y la jugada en mesa vacia.
   */
  public Cartas()
  {
     sel0 = false;
     sel1 = false;
     sel2 = false;
     sel3 = false;
     sel4 = false;
     sel5 = false;
     sel6 = false;
     sel7 = false;
     sel8 = false;
     sel9 = false;
     
     // mano, juego and manos exist from here on. imanos, icartas, imazo and the per-player baza
     // lists come from iniciaCartasInd.
     manos = new int[4];
     mano = new String[10];
     juego = new String[4];
     indiceActual = 0;
     
     for(int i = 0; i < 4; i++)
       juego[i] = " ";
  }
  
  /**
   * Dice cual es la que se encuentra seleccionada
   * 
   * @return posicion de la carta seleccionada.
   */
  public int dameCartaSeleccionada()
  {
     // Only the first three places are checked. The lowest selected one among them is returned,
     // otherwise -1.
     if(sel0)
        return 0;
     
     if(sel1)
        return 1;
     
     if(sel2)
        return 2;
     
     return -1;
  }
  
  /**
   * Comprueba si hay alguna carta seleccionada para saber si se puede 
   * pulsar el boton de jugar
   * 
   * @return	Booleano true si hay alguna carta seleccionada.
   */
  public boolean hayCartaSeleccionada()
  {
     if(sel0 || sel1 || sel2 || sel3 ||
        sel4 || sel5 || sel6 || sel7 ||
        sel8 || sel9)
         return true;
     
     return false;
  } 
    
  /**
   * Dice si la carta en la posicion ind esta seleccionada.
   * 
   * @param ind : posicion de la carta en la mano.
   * @return	boolean : Dice si la carta esta seleccionada.
   */
  public boolean getCartaSeleccionada(int ind)
  {
     if(ind == 0)
        return sel0;
     
     if(ind == 1)
        return sel1;
     
     if(ind == 2)
        return sel2;
     
     if(ind == 3)
        return sel3;
     
     if(ind == 4)
        return sel4;
     
     if(ind == 5)
        return sel5;
     
     if(ind == 6)
        return sel6;
     
     if(ind == 7)
        return sel7;
     
     if(ind == 8)
        return sel8;
     
     if(ind == 9)
        return sel9;
     
     return false;
  }

  /**
   * Devuelve el numero de cartas seleccionadas por el jugador.
   * 
   * @return	entero con el numero de cartas seleccionadas.
   */
  public int numCartasSeleccionadas()
  {
     int seleccionadas = 0;
     
     if(sel0)
        seleccionadas++;
     
     if(sel1)
        seleccionadas++;
     
     if(sel2)
        seleccionadas++;
     
     if(sel3)
        seleccionadas++;
     
     if(sel4)
        seleccionadas++;
     
     if(sel5)
        seleccionadas++;
     
     if(sel6)
        seleccionadas++;
     
     if(sel7)
        seleccionadas++;
     
     if(sel8)
        seleccionadas++;
     
     if(sel9)
        seleccionadas++;
     
     return seleccionadas;
  }
  
  /**
   * Dice el numero de cartas que quedan en la mano del jugador
   * 
   * @return	numero de cartas que quedan en la mano.
     */
   public int numeroCartas()
   {
      int cartas = 0;
      
      for(int i=0;i<10;i++)
      {
         // mano starts full of nulls, so all 10 places must be set before this is called.
         if(!mano[i].equals(" "))
            cartas++;
      }
      
      return cartas;
   }
   
   /**
    * Dice el numero de cartas que hay en la baza en cada momento de la partida
    * 
    * @return	numero de cartas que hay en la baza.
    */
   public int numeroEnJuego()
   {
      int enJuego = 0;
      for(int i = 0;i < 4;i++)
      {
         // "-" also marks an empty place on the table. Only the first 4 places are counted, even
         // when juego is 12 long.
         if(!juego[i].equals(" ") && 
            !juego[i].equals("-"))
            enJuego++;
      }
      
      return enJuego;
   }
  
   /**
    * Cambia el valor de la sel ind
    * 
    * @param ind : posicion de la sel que se quiere cambiar.
    * @param valor : valor que tendra la sel ind
    */
    public void setCartaSeleccionada(int ind,boolean valor)
    {
       if(ind == 0)
          this.sel0 = valor;
       else if(ind == 1)
          sel1 = valor;
       else if(ind == 2)
          sel2 = valor;
       else if(ind == 3)
          sel3 = valor;
       else if(ind == 4)
          sel4 = valor;
       else if(ind == 5)
          sel5 = valor;
       else if(ind == 6)
          sel6 = valor;
       else if(ind == 7)
          sel7 = valor;
       else if(ind == 8)
          sel8 = valor;
       else if(ind == 9)
          sel9 = valor;
    }
  
   /**
    * Da un valor a una carta funcion de su numero y el palo
    * 
    * @param c : String con la representacion de la carta en el juego
    * @return  valor de la carta
    */
   public int dameNumeroPalo(String c)
   {
      if(c.equals(" "))
         return 0;
      
      // Suit weights keep the suits apart after multiplying: espadas 1..12, oros 100..1200, bastos
      // 2000..24000, copas 30000..360000. Sorting by this value groups cards by suit, then by
      // number.
      int valor = damePalo(c);
      
      if(valor == 0)
         valor = 1;
      else if(valor==1)
         valor = 100;
      else if(valor == 2)
         valor = 2000;
      else if(valor == 3)
         valor = 30000;
      
      // The text is "carta_" plus number plus suit letter, so characters 6 up to the last one are
      // the number. "carta_12o" gives 100 * 12 = 1200.
      valor *= Integer.parseInt((String) c.subSequence(6,c.length()-1));
      
      return valor;
   }
   
   /**
    * Devuelve el numero de la carta introducida por parametro.
    * 
    * @param c : String con la representacion de la carta en el juego.
    * @return	entero que representa el valor de la carta de la baraja.
    */
   public int dameNumero(String c)
   {
      if(c.equals(" "))
         return 0;
      
      // Needs the "carta_" prefix. "carta_10b" gives substring(6, 8) = "10". A prefixed " " or "-"
      // leaves an empty number and parseInt throws.
      return Integer.parseInt((String) c.subSequence(6,c.length()-1));
   }
   
  /**
   * Devuelve el palo de la carta introducida por parametro.
   * 
   * @param c : String con la representacion de la carta en el juego.
   * @return	entero que representa el palo: 0 espadas, 1 oros, 2 bastos, 3 copas.
   */
   public int damePalo(String c)
   {
		// Only the last character is read, so the prefix does not matter. Any letter other than e,
		// o or b counts as copas (3), " " included.
		if(c.charAt(c.length()-1)=='e')
			return 0;
		 
		if(c.charAt(c.length()-1)=='o')
			return 1;
		 
		if(c.charAt(c.length()-1)=='b')
			return 2;
		 
		return 3;
   }
   
   /**
    * Ordena primero las posiciones vacias de las mano del jugador
    */
   public void ordenaCartasVacias()
   {
      // For each blank slot, every later card is swapped in, so all cards end up before all
      // blanks. Order among the cards can change.
      for(int a=0; a < 10-1; a++)
      {
         if( mano[a].equals(" ") )
            for(int c = a+1;c < 10;c++)
               if(!mano[c].equals(" "))
                  intercambiaCartas(mano[a],mano[c],a,c);
      }
   }
   
   /**
    * Ordena las cartas de la mano del jugador por su numero
    */
   public void ordenaCartasNumero()
   {
      // Selection-style sort: any later card with a lower rank is swapped forward. Ranks come from
      // traduceNumero, so 3 and 1 go last. Blanks stay where they are.
      for(int a=0; a < 10-1; a++)
      {
         if( !mano[a].equals(" ") )
            for(int c = a+1;c < 10;c++)
               if(!mano[c].equals(" ") &&
                  traduceNumero(dameNumero(mano[a])) > traduceNumero(dameNumero(mano[c])))
                  intercambiaCartas(mano[a],mano[c],a,c);
      }
   }
   
   /**
    * Ordena las cartas de la mano del jugador por palo y numero
    */
   public void ordenaCartasNumeroPalo()
   {
      for(int a=0; a < 10-1; a++)
      {
         if( !mano[a].equals(" ") )
            for(int c = a+1;c < 10;c++)
               if(!mano[c].equals(" ") &&
                  dameNumeroPalo(mano[a]) > dameNumeroPalo(mano[c]))
                  intercambiaCartas(mano[a],mano[c],a,c);
      }
   }
   
   /**
    * Intercambia valores de la mano en las posiciones dadas
    * 
    * @param c1 : copia de la carta en la posicion1 
    * @param c2 : copia de la carta en la posicion2
    * @param pos1 : posicion de la carta 1
    * @param pos2 : posicion de la carta 2
    */
   public void intercambiaCartas(String c1,String c2,int pos1,int pos2)
   {
      // c1 must be the value of mano[pos1] from before the call, since that slot is overwritten
      // first. The loops pass mano[a] before the swap.
      mano[pos1] = mano[pos2];
      mano[pos2] = c1;
   }
   
   /**
    * Inicializa el mazo, las bazas y las manos vacias
    */
   public void iniciaCartasInd()
   {
      /*Reservamos memoria para las bazas ganadas por cada uno*/
      ibazas = new ArrayList<ArrayList<String>>();
      ibazas.add(new ArrayList<String>());
      ibazas.add(new ArrayList<String>());
      ibazas.add(new ArrayList<String>());
      ibazas.add(new ArrayList<String>());
      icartas = new String[40];
      imazo = new String[40];
      // 4 players with 10 places each.
      imanos = new String[4][10];
      
      imazo[0] = "1e";
      imazo[1] = "1o";
      imazo[2] = "1b";
      imazo[3] = "1c";
      imazo[4] = "2e";
      imazo[5] = "2o";
      imazo[6] = "2b";
      imazo[7] = "2c";
      imazo[8] = "3e";
      imazo[9] = "3o";
      imazo[10] = "3b";
      imazo[11] = "3c";
      imazo[12] = "4e";
      imazo[13] = "4o";
      imazo[14] = "4b";
      imazo[15] = "4c";
      imazo[16] = "5e";
      imazo[17] = "5o";
      imazo[18] = "5b";
      imazo[19] = "5c";
      imazo[20] = "6e";
      imazo[21] = "6o";
      imazo[22] = "6b";
      imazo[23] = "6c";
      imazo[24] = "7e";
      imazo[25] = "7o";
      imazo[26] = "7b";
      imazo[27] = "7c";
      // The numbers go 7 to 10, with no 8 or 9, so 10, 11 and 12 are Sota, Caballo and Rey in the
      // table above.
      imazo[28] = "10e";
      imazo[29] = "10o";
      imazo[30] = "10b";
      imazo[31] = "10c";
      imazo[32] = "11e";
      imazo[33] = "11o";
      imazo[34] = "11b";
      imazo[35] = "11c";
      imazo[36] = "12e";
      imazo[37] = "12o";
      imazo[38] = "12b";
      imazo[39] = "12c";
      
      icartas[0] = " ";
      icartas[1] = " ";
      icartas[2] = " ";
      icartas[3] = " ";
      icartas[4] = " ";
      icartas[5] = " ";
      icartas[6] = " ";
      icartas[7] = " ";
      icartas[8] = " ";
      icartas[9] = " ";
      icartas[10] = " ";
      icartas[11] = " ";
      icartas[12] = " ";
      icartas[13] = " ";
      icartas[14] = " ";
      icartas[15] = " ";
      icartas[16] = " ";
      icartas[17] = " ";
      icartas[18] = " ";
      icartas[19] = " ";
      icartas[20] = " ";
      icartas[21] = " ";
      icartas[22] = " ";
      icartas[23] = " ";
      icartas[24] = " ";
      icartas[25] = " ";
      icartas[26] = " ";
      icartas[27] = " ";
      icartas[28] = " ";
      icartas[29] = " ";
      icartas[30] = " ";
      icartas[31] = " ";
      icartas[32] = " ";
      icartas[33] = " ";
      icartas[34] = " ";
      icartas[35] = " ";
      icartas[36] = " ";
      icartas[37] = " ";
      icartas[38] = " ";
      icartas[39] = " ";
      
      for(int i = 0;i < 4;i++)
         for(int c = 0;c < 10;c++)
            imanos[i][c] = " ";
   }
   
   /**
    * Baraja las cartas del juego.
    */
   public void barajaCartasInd()
   {
      // Each draw is kept only if that deck index is not placed yet, and the loop ends once all 40
      // slots are filled. A fresh Random is built on every draw.
      while(quedanHuecosInd())
      {
         Random aleatorio = new Random();
         // nextInt(40) gives 0..39, one index into imazo.
         int a = aleatorio.nextInt(40);
         if(!yaEstaCartaInd(a))
            insertaCartaInd(a);
      }
   }

   /**
    * Reparte 10 cartas de la baraja mezclada a cada jugador
    */
   public void reparteCartas()
   {
      // icartas is dealt in blocks, not in turns: slots 0-9 to player 0, 10-19 to player 1, 20-29
      // to player 2, 30-39 to player 3.
      int i = 0;
      int q = 0, p = 0, w = 0, o = 0;
      
      while(i < 10)
      {
         imanos[0][q] = imazo[Integer.parseInt(icartas[i])];
         q++;
         i++;
      }
      i = 10;
      
      while(i < 20)
      {
         imanos[1][p] = imazo[Integer.parseInt(icartas[i])];
         p++;
         i++;
      }
      
      i = 20;
      
      while(i < 30)
      {
         imanos[2][w] = imazo[Integer.parseInt(icartas[i])];
         w++;
         i++;
      }
      
      i = 30;
      
      while(i < 40)
      {
         imanos[3][o] = imazo[Integer.parseInt(icartas[i])];
         o++;
         i++;
      }
      
      // 40 means the whole shuffled deck has been handed out.
      indiceActual = 40;
   }
   
   /**
    * Da una carta mas a cada jugador en el primer hueco "-" de sus
    * tres primeras posiciones
    */
   public void reparteMasCartas()
   {
      // Reads icartas[indiceActual] up to indiceActual+3, so four undealt entries must remain.
      int i = 0;
      boolean hecho = false;
      
      for(i = 0;i < 3 && !hecho;i++)
      {
         if(imanos[0][i].equals("-"))
         {
            imanos[0][i] = imazo[Integer.parseInt(icartas[indiceActual])];
            hecho = true;
         }
      }
      
      // The count and indiceActual go up even if the player had no "-" slot among the first three,
      // so the card is used up anyway.
      manos[0]++;
      indiceActual++;
      
      hecho = false;
      for(i = 0;i < 3 && !hecho;i++)
      {
         if(imanos[1][i].equals("-"))
         {
            imanos[1][i] = imazo[Integer.parseInt(icartas[indiceActual])];
            hecho = true;
         }
      }
      
      manos[1]++;
      indiceActual++;
      
      hecho = false;
      for(i = 0;i < 3 && !hecho;i++)
      {
         if(imanos[2][i].equals("-"))
         {
            imanos[2][i] = imazo[Integer.parseInt(icartas[indiceActual])];
            hecho = true;
         }
      }
      
      manos[2]++;
      indiceActual++;
      
      hecho = false;
      for(i = 0;i < 3 && !hecho;i++)
      {
         if(imanos[3][i].equals("-"))
         {
            imanos[3][i] = imazo[Integer.parseInt(icartas[indiceActual])];
            hecho = true;
         }
      }
      
      manos[3]++;
      indiceActual++;
   }
  
   /**
    * Inserta la carta en el primer hueco libre de icartas.
    * 
    * @param c : indice de la carta en imazo.
    */
   public void insertaCartaInd(int c)
   {
      for(int i = 0;i < 40;i++)
         if(icartas[i].equals(" "))
         {
            // The deck index is stored as decimal text, and yaEstaCartaInd compares with the same
            // ""+num form. Setting i to 40 stops after the first free slot.
            icartas[i] = ""+c;
            i = 40;
         }
   }
  
   /**
    * Comprueba si la carta ya ha sido introducida en el array.
    * 
    * @param num : indice de la carta en imazo
    * @return	boolean : true si esta en el array.
    */
   public boolean yaEstaCartaInd(int num)
   {
      boolean esta = false;
      
      for(int i = 0;i < 40 && !esta;i++)
         if(icartas[i].equals(""+num))
            esta = true;
      
      return esta;
   }
  
   /**
    * Mira si quedan huecos sin carta en la baraja mezclada.
    * 
    * @return	boolean : dice si todavia quedan huecos vacios desocupados.
    */
   public boolean quedanHuecosInd()
   {
      boolean esta = false;
      
      for(int i = 0;i < 40 && !esta;i++)
         if(icartas[i].equals(" "))
            esta = true;
      
      return esta;
   }
  
   /**
    * Da la posicion del 5 de oros en la mano
    * 
    * @param m : mano de un jugador
    * @return	posicion de la carta 5o, o -1 si no esta
    */
   public int posicionCincoOrosInd(String[] m)
   {
      int pos = -1;
      
      for(int i = 0;i < 10 && pos == -1;i++)
         if(m[i].equals("5o"))
            pos = i;
      
      return pos;
   }
  
   /**
    * Mira quien es el individuo que tiene el 5o.
    *
    * @return	numero de jugador que tiene el 5o.
    */
   public int quienEmpiezaInd()
   {
      int jugador = -1;
      
      for(int i = 0;i < 4 && jugador == -1;i++)
         if(posicionCincoOrosInd(imanos[i]) != -1)
            jugador = i;
      
      return jugador;
   }
   
   /**
    * Mira el valor de las 4 cartas de la baza y dice quien la gana,
    * teniendo en cuenta el palo de triunfo y el palo de salida.
    * 
    * @param juga : jugador que abrio la baza.
    * @param triunfo : palo de triunfo.
    * @param palo : palo de salida.
    * @return	jugador que gana la baza.
    */
   public int quienGanaBaza(int juga,int triunfo,int palo)
   {
      int ganador = 0;
      
      // Trump beats non-trump, and between two trumps the higher traduceNumeroInd rank wins.
      // Between two non-trumps only the suit led counts. A card that is neither trump nor of the
      // suit led never takes the lead. On equal rank the earlier card keeps it.
      for(int i = 1;i < 4;i++)
      {
         // juego entries here must carry the "carta_" prefix, because dameNumero reads from
         // character 6.
         if(damePalo(juego[i]) == triunfo && damePalo(juego[ganador]) == triunfo){
            if(traduceNumeroInd(dameNumero(juego[i])) > traduceNumeroInd(dameNumero(juego[ganador]))){
               ganador = i;
            }
         }
         
         else if(damePalo(juego[i]) != triunfo && damePalo(juego[ganador]) != triunfo){
            if(damePalo(juego[i]) == palo && damePalo(juego[ganador]) == palo){
               if(traduceNumeroInd(dameNumero(juego[i])) > traduceNumeroInd(dameNumero(juego[ganador]))){
                  ganador = i;
               }
            }
            
            else if(damePalo(juego[i]) == palo || damePalo(juego[ganador]) == palo){
               if(damePalo(juego[i]) == palo){
                  ganador = i;
               }
            }
         }
         
         else{
            if(damePalo(juego[i]) == triunfo){
               ganador = i;
            }
         }
      }
      
      // juego[i] holds the card of the player i seats after juga, so the winning index is turned
      // back into a seat number. With juga 3 and ganador 2 the winner is player 1.
      return (juga + ganador) % 4;
   }
   
   /**
    * Pone los valores iniciales para la jugada actual.
    */
   public void quitaTodasJuego()
   {
      for(int i = 0;i < 4;i++)
         juego[i] = " ";
   }
   
   /**
    * Mira si el jugador tiene carta del palo entre sus tres primeras posiciones.
    * 
    * @param palo : Palo de oros, espadas, ...
    * @param jugador : jugador consultado.
    * @return	si tiene o no de ese palo.
    */
   public boolean tieneDePaloInd(int palo,int jugador)
   {
      boolean tiene = false;
      
      // A suit of -1 always gives false.
      if(palo != -1)
         for(int i = 0;i < 3;i++){
            if(!imanos[jugador][i].equals(" ") && 
               !imanos[jugador][i].equals("-")){
               
               if(damePalo(imanos[jugador][i]) == palo){
                  tiene = true;
               }
            }
         }
      
      return tiene;
   }
   
   /**
    * Da la ultima carta del palo dado entre las tres primeras posiciones del jugador.
    * 
    * @param palo : Palo de oros, espadas, ...
    * @param jugador : jugador consultado.
    * @return	posicion de la carta del palo del jugador.
    */
   public int dameDePaloInd(int palo,int jugador)
   {
      // 0 is returned both when the card is at place 0 and when there is none, so check with
      // tieneDePaloInd first. If several match, the last one wins.
      int carta = 0;
      
      for(int i = 0;i <3;i++){
         if(!imanos[jugador][i].equals(" ") && 
         	!imanos[jugador][i].equals("-")){
            if(damePalo(imanos[jugador][i]) == palo){
               carta = i;
            }
         }
      }
      
      return carta;
   }
   
   /**
    * Devuelve true si hay alguna carta del palo introducido por
    * parametro en la mano del jugador.
    * 
    * @param palo : Palo de oros, espadas, ...
    * @param jugador : sin uso.
    * @return	boolean que indica si hay o no carta de ese palo.
    */
   public boolean tieneDePalo(int palo,int jugador)
   {
      boolean tiene = false;
      
      if(palo != -1)
         for(int i = 0;i < 3;i++)
         {
            if(!mano[i].equals(" ") && 
               !mano[i].equals("-"))
               if(damePalo(mano[i]) == palo)
                  tiene = true;
         }
      
      return tiene;
   }
   
   /**
    * Da la ultima carta de la mano del palo dado.
    * 
    * @param palo : Palo de oros, espadas, ...
    * @param jugador : sin uso.
    * @return	posicion de la carta del palo dado.
    */
   public int dameDePalo(int palo,int jugador)
   {
      int carta = 0;
      
      for(int i = 0;i < 3;i++)
         if(!mano[i].equals(" ") && 
            !mano[i].equals("-"))
            if(damePalo(mano[i]) == palo)
               carta = i;
      
      return carta;
   }
   
   /**
    * Actualiza las cartas de la jugada en juego.
    * 
    * @param carta : valor de la carta reconocido por el juego.
    */
   public void actualizaJuegoInd(String carta)
   {
      // Writes at the count of filled places, so cards must fill juego from 0 with no gaps. With 4
      // cards already there, index 4 is out of range for a 4-long array.
      juego[numeroEnJuego()] = carta;
   }
  
   /**
    * Actualiza las manos guardadas tanto de modo que las cartas jugadas
    * no puedan ser jugadas de nuevo
    * @param carta : carta jugada para quitar de la representacion
    * @param jugador : mano a la que se va a quitar esa carta.
    */
   public void actualizaManoInd(String carta,int jugador)
   {
      for(int i = 0;i < 3;i++)
      {
         if(imanos[jugador][i].equals(carta))
            imanos[jugador][i] = "-";
      }
      
      if(jugador == 0)
         for(int i = 0;i < 3;i++)
            if(!mano[i].equals(" "))
               if(mano[i].substring(6).equals(carta))
                  mano[i] = " ";
   }
   
   /**
    * Quita de la jugada en mesa las cartas que estan en la baza dada
    * @param list : lista de la baza que se ha ganado en forma de String.
    */
   public void actualizaJuegoQuitaBaza(ArrayList<String> list)
   {
      // The rebuilt array is 12 long, not 4. Kept cards move to the front in their old order, and
      // "-" entries are kept because only " " is dropped.
      String[] juego2 = new String[12];
      
      for(int i = 0;i < 12;i++)
         juego2[i] = " ";
      
      for(int i = 0,c = 0;i < 12 && i < juego.length;i++)
      {
         if(!juego[i].equals(" "))
         {
            if(!estaEnBaza(juego[i],list)){
               juego2[c] = juego[i];
               c++;
            }
         }
      }
      
      juego = juego2;
   }
  
   /**
    * Comprueba si la carta esta en la baza mostrada.
    * 
    * @param carta : valor de la carta a comprobar.
    * @param list : vector con el contenido de lab baza.
    * @return	boolean que indica si en la baza hay o no esa carta.
    */
   public boolean estaEnBaza(String carta,ArrayList<String> list)
   {
      boolean esta = false;
      
      for(int i = 0;i < list.size() && !esta;i++)
      {
         if(list.get(i).equals(carta))
            esta = true;
      }
      
      return esta;
   }
   
   /**
    * Comprueba cuantas cartas tiene en la mano un jugador.
    * 
    * @param pos : posicion del jugador
    * @return	Numero de cartas de un jugador.
    */
   public int numeroCartasInd(int pos)
   {
      int cartas = 0;
      
      for(int i = 0;i < 10;i++){
         // "-" for a played card and " " for an empty place both count as no card.
         if(!imanos[pos][i].equals("-") && 
            !imanos[pos][i].equals(" ")){
            cartas++;
         }
      }
      
      return cartas;
   }
   
   /**
    * Suma las cartas que les quedan en la mano a los demas jugadores.
    *
    * @param pos : numero de jugador que no se cuenta.
    * @return	entero con la suma de cartas de los demas.
    */
   public int puntosGanaInd(int pos)
   {
      int cartas = 0;
      for(int i = 0;i < 4;i++)
         if(i != pos)
            cartas += numeroCartasInd(i);
      
      return cartas;
   }
   
   /**
    * Dice cuantas cartas ha ganado en bazas el jugador indicado.
    *
    * @param pos : numero de jugador indicado del que conocer las cartas ganadas.
    * @return	entero con el numero de cartas ganadas.
    */
   public int numeroBazasInd(int pos)
   {
      int bazas = 0;
      for(int i = 0;i < ibazas.get(pos).size();i++)
         if(!ibazas.get(pos).get(i).equals("-"))
            bazas++;
      
      return bazas;
   }
   
   /**
    * Guarda las cartas de la baza en array ibazas.
    *
    * @param bazaList : lista de cartas que va a ser recogidas.
    * @param pos : numero de jugador al que se van a almacenar cartas.
    */
   public void guardaBazas(ArrayList<String> bazaList,int pos)
   {
      // The player's list is changed in place, and set puts back the same list.
      ArrayList<String> bazasJuego = ibazas.get(pos);
      for(int i = 0;i < bazaList.size();i++)
      {
         bazasJuego.add(bazaList.get(i));
      }
      
      ibazas.set(pos, bazasJuego);
   }
   
   /**
    * Pone las 4 cartas en el juego.
    * 
    * @param j : juego a almacenar en la lista.
    */
   public void setEnJuego(String[] j)
   {
      juego = new String[4];
      // Only the first 4 entries of j are copied. This also brings juego back to length 4.
      for(int i = 0;i < 4;i++)
         juego[i] = j[i];
   }
   
   //Quitamos de la mano del jugador las cartas jugadas
   public void quitaCartasJugada(int pos,String[] cartas)
   {
    // juegoAux is the same array as imanos[pos], not a copy, so blanking juegoAux[c] already
    // removes the card from the hand.
    String[] juegoAux = imanos[pos];
      
      int rest = 0;
      
      // A blank entry in cartas never matches, because blank slots of the hand are skipped. cartas
      // needs at least 4 entries.
      for(int i = 0;i < 4;i++)
         for(int c = 0;c < 10;c++)
            if(!juegoAux[c].equals(" ") && 
               juegoAux[c].equals(cartas[i]))
            {
               juegoAux[c] = " ";
               rest++;
               
               boolean fin = false;
               for(int k = 0;k < 10 && !fin;k++)
               {
                  if(imanos[pos][k].equals(cartas[i]))
                  {
                     imanos[pos][k] = " ";
                     fin = true;
                  }
               }
            }
      
      // rest counts every slot that was blanked, so manos[pos] goes down by the number of cards
      // actually found.
      manos[pos] -= rest;
   }
   
   /**
    * Da la jugada de doses con la que se abre una partida nueva.
    * 
    * @param pos : jugador al que se da la jugada inicial
    * @return	juga : vector con la jugada inicial.
    */
   public String[] jugadaInicial(int pos)
   {
      String juga[] = new String[4];
      
      for(int i = 0;i < 4;i++)
         juga[i] = " ";
      
      // Opens with every 2 held, 4 then 3 then 2 of them. A single 2 gives only "2o".
      if(tienePar(imanos[pos],2,4)){
         juga = damePar(imanos[pos],2,4);
      }
      
      else if(tienePar(imanos[pos],2,3)){
         juga = damePar(imanos[pos],2,3);
      }
      
      else if(tienePar(imanos[pos],2,2)){
         juga = damePar(imanos[pos],2,2);
      }
      
      else{
         juga[0] = "2o";
      }
      
      return juga;
   }
   
   /**
    * Dice si tiene al menos cantidad cartas de ese numero.
    * 
    * @param mano : mano del jugador
    * @param num : numero al que debe ser cada una de las cartas que debe tener.
    * @param cantidad : cuantas cartas tiene que tener de ese numero.
    * @return	boolean que indica si tiene o no esas cartas.
    */
   public boolean tienePar(String mano[],int num,int cantidad)
   {
      boolean par = false;
      
      int cont = 0;
      for(int i = 0;i < 10;i++){
         if(!mano[i].equals(" ") && 
         	!mano[i].equals("-")){
            
            // Hands in imanos have no prefix, so "carta_" is added before reading the number. A
            // cantidad of 0 is always met.
            if(num == dameNumero("carta_"+mano[i])){
               cont++;
            }
         }
      }
      
      if(cont >= cantidad){
         par = true;
      }
      
      return par;
   }
   
   /**
    * Devuelve las cartas del numero indicado.
    * 
    * @param mano : mano del jugador
    * @param num : numero al que debe ser cada una de las cartas que debe tener.
    * @param cantidad : cuantas cartas tiene que tener de ese numero.
    * @return	vector con las cartas de ese numero.
    */
   public String[] damePar(String mano[],int num,int cantidad)
   {
      String par[] = new String[4];
      
      for(int i = 0;i < 4;i++)
         par[i] = " ";
      
      // Takes the first cantidad matches in hand order and pads with " ". cantidad above 4 would
      // write past par[3].
      for(int i = 0,cont = 0;i < 10 && cont < cantidad;i++){
         
         if(!mano[i].equals(" ") && 
            !mano[i].equals("-")){
            
            if(num == dameNumero("carta_"+mano[i])){
               par[cont] = mano[i];
               cont++;
            }
         }
      }
      
      return par;
   }
   
   /**
    * Busca, de menor a mayor, el primer numero del que tenga cartas el
    * jugador y devuelve todas las que tiene de ese numero.
    *
    * @param pos : numero de jugador.
    * @return	lista con las cartas a jugar.
    */
   public String[] jugadaEmpieza(int pos)
   {
      int juga0 = 0;
      String juga[] = new String[4];
      for(int i = 0;i < 4;i++)
         juga[i] = " ";
      
      boolean fin = false;
      // Numbers are tried from the lowest rank up. For each one the largest group held is tried
      // first, so the player gets all copies (up to 4) of their lowest number. An empty hand gives
      // four " ".
      for(int i = 0;i < 10 && !fin;i++){
         juga0 = traduceCarta(i);
         if(tienePar(imanos[pos],juga0,4)){
            juga = damePar(imanos[pos],juga0,4);
            fin = true;
         }
        
         else if(tienePar(imanos[pos],juga0,3)){
            juga = damePar(imanos[pos],juga0,3);
            fin = true;
         }
         else if(tienePar(imanos[pos],juga0,2)){
            juga = damePar(imanos[pos],juga0,2);
            fin = true;
         }

         else if(tienePar(imanos[pos],juga0,1)){
            juga = damePar(imanos[pos],juga0,1);
            fin = true;
         }
      }
      
      return juga;
   }
  
   /**
    * Devuelve el numero de la primera carta de la jugada en mesa
    *
    * @return	numero de la carta, o 0 si no hay.
    */
   public int getNumeroCartasEnJuego()
   {
      // Here juego holds cards without the prefix, unlike in quienGanaBaza.
      if(!juego[0].equals(" ") &&
         !juego[0].equals("-"))
         return dameNumero("carta_"+juego[0]);
      else
         return 0;
   }
   
   /**
    * Dice si el jugador puede ir con cantidad cartas del numero dado o de uno superior
    * 
    * @param pos : mano al que se le debe preguntar.
    * @param cantidad : cuantas del numero pide
    * @param num : numero al que son las cartas.
    * @param modo : tipo de jugadas que son
    * @return	si puede ir con las cartas que pide al jugador indicado.
    */
   public boolean puedeIr(int pos,int cantidad,int num,int modo)
   {
      String c[] = imanos[pos];
      boolean tiene = false;
      
      // In modo 0 a number of rank 9 cannot be beaten, so the answer is false at once. A num of 0
      // also gives false.
      if(!((modo==0)&&(traduceNumero(num)==9)))
         while(!tiene && num != 0)
         {
            if(tienePar(c,num,cantidad))
               tiene = true;
            
            num = siguiente(num);
         }
   
      return tiene;
   }
   
   /**
    * Decide si tirar o no la jugada.
    * 
    * @param mano : jugador a controlar.
    * @param tipo : sin uso.
    * @param siguiente : numero de las cartas a tirar.
    * @return	boolean de si va o no a tirar
    */
   public boolean decideTirar(int mano,int tipo,int siguiente)
   {
      boolean va = false;
      
      Random aleatorio = new Random();
      int tiro = aleatorio.nextInt(8);
      
      // For 12, 3 and 1 with more than 3 cards left, the player plays only on an odd roll: 4 of
      // the 8 values of nextInt(8), so half the time.
      if((siguiente == 12 ) || 
         (siguiente ==  3 ) || 
         (siguiente == 1))
      {
         if(numeroCartasInd(mano) > 3)
         {
            va = true;
            if(tiro % 2 == 0)
            {
               va = false;
            }
         }
         else
            va = true;
      }
      else
         va = true;/* Por defecto tiro */
   
      return va;
   }
  
   /**
    * Da la jugada si tiene del numero indicado en la variable num o de
    * uno superior.
    * 
    * @param pos : posicion de un solo jugador
    * @param tipo : cuantas cartas debe tener la jugada
    * @param num : numero al que debe intentar ir
    * @return	vector con el contenido de la jugada
    */
   public String[] jugadaRonda(int pos,int tipo,int num)
   {
      boolean fin = false;
      String juga[] = new String[4];
     
      for(int i = 0;i < 4;i++)
         juga[i] = " ";
     
      String c[] = imanos[pos];
     
      // Looks for the first number from num upward in siguiente order with at least tipo cards,
      // and returns exactly tipo of them. No match gives four " ".
      while(!fin && num != 0)
      {
         if(tienePar(c,num,tipo))
         {
            juga = damePar(c,num,tipo);
            fin = true;
         }
        
         num = siguiente(num);
      }
      
      return juga;
   }
   
   public boolean puedeTirar(){
      return false;
   }
   
   public boolean puedeTirarCarta(String carta){
      return false;
   }
   
   /**
    * Da el numero siguiente en orden de valor.
    * @param num : numero actual.
    * @return	el numero siguiente, o 0 si no hay.
    */
   public int siguiente(int num)
   {
      int sig = 3;

      // One step up in the traduceNumero order: 7 to 10, 12 to 3, 3 to 1. The 1 and any unlisted
      // value give 0, which ends the loops in puedeIr and jugadaRonda.
      if(num == 2)
         sig =  4;
      else if(num ==  4)
         sig =  5;
      else if(num ==  5)
         sig =  6;
      else if(num ==  6)
         sig =  7;
      else if(num ==  7)
         sig =  10;
      else if(num == 10)
         sig =  11;
      else if(num == 11)
         sig =  12;
      else if(num == 12)
         sig =  3;
      else if(num == 3)
         sig =  1;
      else
         sig =  0;
      return sig;
   }
   
   /**
    * Traduce una posicion del 0 al 9 en orden de valor al numero de carta.
    * 
    * @param pos : posicion en orden de valor
    * @return entero que indica el numero de la carta.
    */
   public int traduceCarta(int pos)
   {
      // Position 9 and any value outside 0..8 give 1.
      if(pos == 0)
         return 2;
      else if(pos == 1)
         return 4;
      else if(pos == 2)
         return 5;
      else if(pos == 3)
         return 6;
      else if(pos == 4)
         return 7;
      else if(pos == 5)
         return 10;
      else if(pos == 6)
         return 11;
      else if(pos == 7)
         return 12;
      else if(pos == 8)
         return 3;
      return 1;
   }
   
   /**
    * Order used for sorting and by siguiente: 2 is lowest (0), up to 3 (8). The 1 and any unlisted
    * number give 9. traduceCarta undoes it, for example traduceCarta(traduceNumero(11)) =
    * traduceCarta(6) = 11.
    */
   public int traduceNumero(int number)
   {
      if(number == 2)
         return 0;
      if(number == 4)
         return 1;
      if(number == 5)
         return 2;
      if(number == 6)
         return 3;
      if(number == 7)
         return 4;
      if(number == 10)
         return 5;
      if(number == 11)
         return 6;
      if(number == 12)
         return 7;
      if(number == 3)
         return 8;
      return 9;
   }
   
   /**
    * The argument is compared to card numbers. Ranks: 1 gives 10, 3 gives 9, 12 and any unlisted
    * number give 8, 11 gives 7, down to 2, which gives 1. 0, which dameNumero returns for " ",
    * gives -1.
    */
   public static int traduceNumeroInd(int pos)
   {
      if(pos == 0)
         return -1;
      else if(pos == 1)
         return 10;
      else if(pos == 2)
         return 1;
      else if(pos == 3)
         return 9;
      else if(pos == 4)
         return 2;
      else if(pos == 5)
         return 3;
      else if(pos == 6)
         return 4;
      else if(pos == 7)
         return 5;
      else if(pos == 10)
         return 6;
      else if(pos == 11)
         return 7;
      return 8;
   }
   
   /**
    * Devuelve las posiciones de las peores cartas del jugador
    * @param jug : numero 1, 2 con el numero de cartas a recoger
    * @param pos : mano de la que se van a recoger cartas
    * @return	numero en cada posicion que estan 
    */
   public int[] damePeores(int jug,int pos)
   {
      // Every one of the 10 places must hold a card, since dameNumero throws on "carta_ " and
      // "carta_-". Cards of rank 9 are never picked. Ties keep the lowest index, and unused
      // entries of result stay 0.
      int result[] = new int[4];
     
      if(jug == 1){
         int mirando = 0;
         int peor = 9;
         for(int i = 0;i < 10;i++){
            if(traduceNumero(dameNumero("carta_"+imanos[pos][i])) < peor){
               peor = traduceNumero(dameNumero("carta_"+imanos[pos][i]));
               mirando = i;
            }
         }
         result[0] = mirando;
      }
      
      else{
         int peor1 = 9;
         int mirando1 = 0;
        
         for(int i = 0;i < 10;i++){
            if(traduceNumero(dameNumero("carta_"+imanos[pos][i])) < peor1){
               peor1 = traduceNumero(dameNumero("carta_"+imanos[pos][i]));
               mirando1 = i;
            }
         }
         
         int mirando2 = 0;
         int peor2 = 9;
        
         for(int i = 0;i < 10;i++){
            if((traduceNumero(dameNumero("carta_"+imanos[pos][i])) < peor2)
               && i != mirando1){
               
                 peor2 = traduceNumero(dameNumero("carta_"+imanos[pos][i]));
                 mirando2 = i;
            }
         }
         
         result[0] = mirando1;
         result[1] = mirando2;
         
      }
      
      return result;
   }
   
   /**
    * Devuelve las posiciones de las mejores cartas del jugador
    * @param jug : numero 1, 2 con el numero de cartas a recoger
    * @param pos : mano de la que se van a recoger cartas
    * @return	numero en cada posicion que estan 
    */
   public int[] dameMejores(int jug,int pos)
   {
      // Same preconditions as damePeores. mejor starts at 0 with a strict compare, so rank-0 cards
      // (2s) are never picked, and index 0 is the fallback.
      int result[] = new int[4];
     
      if(jug == 1){
         int mirando = 0;
         int mejor = 0;
         for(int i = 0;i < 10;i++){
            if(traduceNumero(dameNumero("carta_"+imanos[pos][i])) > mejor){
               mejor = traduceNumero(dameNumero("carta_"+imanos[pos][i]));
               mirando = i;
            }
         }
         result[0] = mirando;
      }
      
      else{
         int mejor1 = 0;
         int mirando1 = 0;
        
         for(int i = 0;i < 10;i++){
            if(traduceNumero(dameNumero("carta_"+imanos[pos][i])) > mejor1){
               mejor1 = traduceNumero(dameNumero("carta_"+imanos[pos][i]));
               mirando1 = i;
            }
         }
         
         int mirando2 = 0;
         int mejor2 = 0;
        
         for(int i = 0;i < 10;i++){
            if((traduceNumero(dameNumero("carta_"+imanos[pos][i])) > mejor2)
               && i != mirando1){
               
                 mejor2 = traduceNumero(dameNumero("carta_"+imanos[pos][i]));
                 mirando2 = i;
            }
         }
         
         result[0] = mirando1;
         result[1] = mirando2;
         
      }
      
      return result;
   }
   
   //Llamada cuando es la primera baza
   public boolean puedeTirarInicial(String v[])
   {
      // Legal only when all cards share a number and "2o" is one of them. All blanks pass
      // mismoNumero but give false here.
      boolean tira = mismoNumero(v);
      if(tira){
         tira = false;
         for(int i = 0;i < 4;i++){           
             if(v[i].equals("2o")){
                 tira = true;
             }
         }
      }
     
      return tira;
   }
   
   //Llamada cuando es la primera baza
   public int quienEmpiezaInicial()
   {
      int i = 0, juga = 0;
      int m = 0; 
      boolean fin = false;
      
      // If nobody holds "2o", player 0 is returned.
      while(m < 4 && !fin)
      {
         for(i = 0;i < 10;i++)
         {
            if(imanos[m][i].equals("2o"))
            {
               fin = true;
               juga = m;
            }
         }
         
         m++;
      }
      
      return juga;
   }
   
   //Controla que todas las cartas sean iguales.
   public boolean mismoNumero(String z[])
   {
      boolean iguales = true;
      int num = -1;
      
      // Blank places are ignored, so an all-blank play counts as the same number.
      for(int i = 0;i < 4 && iguales;i++)
      {
         if(!z[i].equals(" "))
         {
            if(num == -1)
               num = dameNumero("carta_"+z[i]);
            else
            {
               if(num != dameNumero("carta_"+z[i]))
                  iguales = false;
            }
         }
      }
      
      return iguales;
   }
   
   public int numeroJugada(String z[]){
      
      boolean iguales = true;
      int num = -1;
     
      for(int i = 0;i < 4 && iguales;i++){
         if(!z[i].equals(" ")){
            if(num == -1)
               num = dameNumero("carta_"+z[i]);
            
            else{
               if(num != dameNumero("carta_"+z[i]))
                  iguales = false;
            }
         }
      }
      
      // The number of the first card, or -1 if all are blank. A later different number only stops
      // the loop.
      return num;
   }
   
   public int cuantasCartasJugada(String[] juga){
      int cartas = 0;
      for(int i = 0;i < 4;i++)
         if(!juga[i].equals(" "))
            cartas++;
      
      return cartas;
   }
   
   public boolean estaSeleccionada(int i){
      return (i == 0 && sel0) ||
         (i == 1 && sel1) || (i == 2 && sel2) ||
         (i == 3 && sel3) || (i == 4 && sel4) ||
         (i == 5 && sel5) || (i == 6 && sel6) ||
         (i == 7 && sel7) || (i == 8 && sel8) ||
         (i == 9 && sel9);
   }
   
   public boolean puedeTirar(String juga[],int abridas,int juego,int modo)
   {
      // The parameter juego hides the field. The play must be all one number, must not answer a
      // rank-9 number in modo 0, must rank at least as high as the table number (equal is
      // allowed), and must use as many selected cards as abridas.
      return mismoNumero(juga) && 
         ((modo != 0) || traduceNumero(juego) != 9) &&
         traduceNumero(dameNumero("carta_"+juga[0])) >= traduceNumero(juego) &&
         (cuantasCartasSeleccionadas() == abridas);
   }
   
   /**
    * Devuelve el numero de cartas seleccionadas por el jugador.
    * 
    * @return	entero con el numero de cartas seleccionadas.
    */
   public int cuantasCartasSeleccionadas()
   {
      int seleccionadas = 0;
      
      if(sel0)
         seleccionadas++;
      
      if(sel1)
         seleccionadas++;
      
      if(sel2)
         seleccionadas++;
      
      if(sel3)
         seleccionadas++;
      
      if(sel4)
         seleccionadas++;
      
      if(sel5)
         seleccionadas++;
      
      if(sel6)
         seleccionadas++;
      
      if(sel7)
         seleccionadas++;
      
      if(sel8)
         seleccionadas++;
      
      if(sel9)
         seleccionadas++;
      
      return seleccionadas;
   }
   
   public int[] getCartasSeleccionada()
   {
      int devolver[] = new int[4];
      
      for(int i = 0;i < 4;i++)
         devolver[i] = -1;
      
      int t = 0;
      
      // Each selected mano slot is matched to imanos[0] by stripping "carta_". A selected slot
      // holding " " makes substring(6) throw, and more than 4 selections overflow devolver. Unused
      // entries stay -1.
      if(sel0){
         
         boolean fin = false;
         
         for(int i = 0;i < 10 && !fin;i++)
         {
            if(imanos[0][i].equals(mano[0].substring(6)))
            {
               devolver[t] = i;
               t++;
               fin = true;
            }
         }
      }
    
      if(sel1){
         
         boolean fin = false;
        
         for(int i = 0;i < 10 && !fin;i++){
            if(imanos[0][i].equals(mano[1].substring(6))){
               devolver[t] = i;
               t++;
               fin = true;
            }
         }
      }
      
      if(sel2){
       
         boolean fin = false;
        
         for(int i = 0;i < 10 && !fin;i++){
            if(imanos[0][i].equals(mano[2].substring(6))){
               devolver[t] = i;
               t++;
               fin = true;
            }
         }
      }
      
      if(sel3){
       
         boolean fin = false;
        
         for(int i = 0;i < 10 && !fin;i++){
            if(imanos[0][i].equals(mano[3].substring(6))){
               devolver[t] = i;
               t++;
               fin = true;
            }
         }
      }
      
      if(sel4){
        
         boolean fin = false;
        
         for(int i = 0;i < 10 && !fin;i++){
            if(imanos[0][i].equals(mano[4].substring(6))){
               devolver[t] = i;
               t++;
               fin = true;
            }
         }
      }
      
      if(sel5){
       
         boolean fin = false;
        
         for(int i = 0;i < 10 && !fin;i++){
            if(imanos[0][i].equals(mano[5].substring(6))){
               devolver[t] = i;
               t++;
               fin = true;
            }
         }
      }
      
      if(sel6){
       
         boolean fin = false;
        
         for(int i = 0;i < 10 && !fin;i++){
            if(imanos[0][i].equals(mano[6].substring(6))){
               devolver[t] = i;
               t++;
               fin = true;
            }
         }
      }
      
      if(sel7){
       
         boolean fin = false;
        
         for(int i = 0;i < 10 && !fin;i++){
            if(imanos[0][i].equals(mano[7].substring(6))){
               devolver[t] = i;
               t++;
               fin = true;
            }
         }
      }
      
      if(sel8){
        
         boolean fin = false;
        
         for(int i = 0;i < 10 && !fin;i++){
            if(imanos[0][i].equals(mano[8].substring(6))){
               devolver[t] = i;
               t++;
               fin = true;
            }
         }
      }
         
      if(sel9){
        
         boolean fin = false;
        
         for(int i = 0;i < 10 && !fin;i++){
            if(imanos[0][i].equals(mano[9].substring(6))){
               devolver[t] = i;
               t++;
               fin = true;
            }
         }
      }
     
      return devolver;
   }
   
   public String[] getJugadaSeleccionada()
   {
      String Juga[] = new String[4];
      // The selected mano slots without "carta_", as the hand is shown (sorted), packed from index
      // 0. More than 4 selections overflow Juga.
      String man[] = new String[10];
      for(int i = 0;i < 10;i++)
         man[i] = mano[i].equals(" ") ? " " : mano[i].substring(6);
      int n = 0;
      
      for(int i = 0;i < 4;i++)
         Juga[i] = " ";
      
      if(sel0){
         Juga[0] = man[0];
         n = 1;
      }
      
      if(sel1){
         Juga[n] = man[1];
         n++;
      }
      
      if(sel2){
         Juga[n] = man[2];
         n++;
      }
      
      if(sel3){
         Juga[n] = man[3];
         n++;
      }
      
      if(sel4){
         Juga[n] = man[4];
         n++;
      }
      
      if(sel5){
         Juga[n] = man[5];
         n++;
      }
      
      if(sel6){
         Juga[n] = man[6];
         n++;
      }
      
      if(sel7){
         Juga[n] = man[7];
         n++;
      }
      
      if(sel8){
         Juga[n] = man[8];
         n++;
      }
      
      if(sel9){
         Juga[n] = man[9];
      }
      
      return Juga;
   }
}
