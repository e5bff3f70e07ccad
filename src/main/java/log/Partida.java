/*
 * Shared state of a four-seat round, indexed by seat 0..3, with the player's own seat in id_jug.
 * It holds names, avatars, points, turn counters, and two arrays that list seats by finishing
 * place. During a round, insertaResultadoPartida fills resultadoPartida place by place as seats
 * finish. The query methods read that array to skip finished seats when the turn moves on.
 * vuelcaResultadoPartida then copies it to posicionesPartida, which keeps the last finished order
 * while resultadoPartida is reset for the next round.
 */
package log;

/**
* Clase Partida guarda el estado de la partida: jugadores, turno, pases y
* puestos de cada jugador al acabar la ronda.
*
*/
public class Partida 
{
  /**
   * Nombre, avatar, puntos, listo (0/1) y prestigio de cada jugador, por asiento.
   */
  public String[] nombres;
  public int[] imagenes;
  public int[] puntos;
  public int[] listos;
  public int[] prestigios;
  
  /**
   * Asientos por puesto (0 rey, 1 vicerey, 2 viceculo, 3 culo); -1 es un puesto vacio.
   * resultadoPartida es la ronda en juego, posicionesPartida la ultima terminada.
   */
  public int[] resultadoPartida;
  public int[] posicionesPartida;
  
  /**
   * habla: asiento que juega; mano: quien empieza; nuevoHabla: quien tiro el ultimo;
   * pasan: pases seguidos; gana: ultimo ganador; id_jug: asiento propio.
   */
  public int habla, mano, nuevoHabla, pasan, gana, id_jug;
  
  /**
   * Divisor del tiempo de turno (1 normal).
   */
  public int num_velocidad;
  
  /**
   * primeraRonda: aun no se ha hecho la jugada inicial; salto: la ultima jugada salta al siguiente.
   */
  public boolean primeraRonda, salto;
  
  /**
   * Crea los arrays de los 4 jugadores con los puestos vacios.
   */
  public Partida()
  {
     // Every array has one slot per seat, and the methods below loop to a fixed 4.
     nombres = new String[4];
     imagenes = new int[4];
     puntos = new int[4];
     listos = new int[4];
     prestigios = new int[4];
     resultadoPartida = new int[4];
     posicionesPartida = new int[4];
     
     for(int i = 0; i < 4; i++)
     {
       // Names start empty rather than null, so isEmpty can test a seat that has not been filled;
       // the int arrays keep Java's default 0.
       nombres[i] = "";
       // -1 marks a free place, which the inserts and the position lookups rely on; seat numbers
       // start at 0.
       resultadoPartida[i] = -1;
       posicionesPartida[i] = -1;
     }
     
     num_velocidad = 1;
     primeraRonda = true;
     salto = false;
  }
  
  /**
   * Pone al jugador en el primer puesto libre de resultadoPartida.
   * 
   * @param jug asiento del jugador.
   */
  public void insertaResultadoPartida(int jug)
  {
     // Scans from place 0, so places are given out in call order: inserting 2 and then 0 gives {2,
     // 0, -1, -1}. When all four places are taken the call returns without a change.
     for(int i = 0; i < 4; i++)
     {
       if(resultadoPartida[i] == -1)
       {
         resultadoPartida[i] = jug;
         return;
       }
     }
  }
  
  /**
   * @param jug asiento del jugador.
   * @return puesto del jugador en resultadoPartida, o -1 si no lo tiene.
   */
  public int posicionResultado(int jug)
  {
     // Linear search; the index found is the place itself, so 0 means rey and 3 means culo.
     for(int i = 0; i < 4; i++)
       if(resultadoPartida[i] == jug)
         return i;
     
     return -1;
  }
  
  /**
   * @param jug asiento del jugador.
   * @return puesto del jugador en posicionesPartida, o -1 si no lo tiene.
   */
  public int posicionPartida(int jug)
  {
     for(int i = 0; i < 4; i++)
       if(posicionesPartida[i] == jug)
         return i;
     
     return -1;
  }
  
  /**
   * @param jug asiento del jugador.
   * @return true si el jugador ya tiene puesto en esta ronda.
   */
  public boolean estaEnResultadoPartida(int jug)
  {
     return posicionResultado(jug) != -1;
  }
  
  /**
   * @return true si solo un jugador sigue sin puesto.
   */
  public boolean soloQuedaUnoPartida()
  {
     // Counts the seats that have no place yet; the result is false both when two or more remain
     // and when none does.
     int quedan = 0;
     for(int i = 0; i < 4; i++)
       if(!estaEnResultadoPartida(i))
         quedan++;
     
     return quedan == 1;
  }
  
  /**
   * @return el (primer) asiento que sigue sin puesto, o -1 si no queda ninguno.
   */
  public int quienFaltaResultado()
  {
     // Lowest-numbered seat without a place. Once soloQuedaUnoPartida is true this is the last
     // seat, which can then be inserted into the final place.
     for(int i = 0; i < 4; i++)
       if(!estaEnResultadoPartida(i))
         return i;
     
     return -1;
  }
  
  /**
   * @param jug asiento del jugador.
   * @return el primer asiento despues de jug (en orden circular) que sigue en juego.
   */
  public int siguienteEnJuego(int jug)
  {
     // Walks round the table from jug+1. Because i reaches 4, jug itself is the last candidate and
     // is returned when it is the only seat still playing. With {2, 0, -1, -1}, from seat 1 it
     // checks 2 (placed), then 3 (in play), and returns 3. It returns -1 only when all four seats
     // are placed.
     for(int i = 1; i <= 4; i++)
     {
       int sig = (jug + i) % 4;
       if(!estaEnResultadoPartida(sig))
         return sig;
     }
     return -1;
  }
  
  /**
   * Cuenta los asientos seguidos despues de jug que ya tienen puesto; para en el
   * primero que sigue en juego.
   * 
   * @param jug asiento del jugador.
   * @return numero de asientos terminados seguidos.
   */
  public int cuantosSiguientesEnEJuego(int jug)
  {
     int n = 0;
     // i stops at 3, so at most the three other seats are counted. With {2, 0, 3, -1}, from seat 2
     // the seats 3 and 0 are placed and seat 1 is not, which gives 2.
     for(int i = 1; i < 4; i++)
     {
       if(!estaEnResultadoPartida((jug + i) % 4))
         break;
       n++;
     }
     return n;
  }
  
  /**
   * Copia resultadoPartida en posicionesPartida. No da puntos.
   */
  public void vuelcaResultadoPartida()
  {
     // resultadoPartida keeps its values, so it must be set back to -1 before the next round.
     // Otherwise insertaResultadoPartida finds no free place.
     for(int i = 0; i < 4; i++)
       posicionesPartida[i] = resultadoPartida[i];
  }
}
