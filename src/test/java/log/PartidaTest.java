/*
 * Walks one Partida through a round. Two seats are placed and the turn lookups are checked while
 * two remain. A third seat is placed so only seat 1 is left, and then the last place is filled,
 * copied to posicionesPartida, and the round array is cleared by hand.
 */
package log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PartidaTest {

	@Test
	public void puestosTurnosYVuelco() {
		Partida p = new Partida();
		p.insertaResultadoPartida(2); // rey
		p.insertaResultadoPartida(0); // vicerey
		assertArrayEquals(new int[]{2, 0, -1, -1}, p.resultadoPartida);
		assertEquals(1, p.posicionResultado(0));
		assertEquals(-1, p.posicionResultado(3));
		assertTrue(p.estaEnResultadoPartida(2));
		assertFalse(p.estaEnResultadoPartida(1));
		assertFalse(p.soloQuedaUnoPartida());

		// 1 and 3 still play: turns skip finished seats and wrap round
		assertEquals(3, p.siguienteEnJuego(1));
		// From seat 1 the turn jumps over placed seat 2 to seat 3; from seat 3 it wraps over seat
		// 0 to seat 1.
		assertEquals(1, p.siguienteEnJuego(3));
		// finished seats right after, in a row, stopping at the first in play
		assertEquals(1, p.cuantosSiguientesEnEJuego(1));
		assertEquals(0, p.cuantosSiguientesEnEJuego(0));

		p.insertaResultadoPartida(3);
		assertTrue(p.soloQuedaUnoPartida());
		assertEquals(1, p.quienFaltaResultado());
		// From seat 2, the placed seats 3 and 0 come in a row before seat 1, which gives 2.
		assertEquals(2, p.cuantosSiguientesEnEJuego(2));

		// terminaRonda then terminaIntercambio: last seat placed, copied, round cleared
		p.insertaResultadoPartida(p.quienFaltaResultado());
		p.vuelcaResultadoPartida();
		for (int i = 0; i < 4; i++)
			p.resultadoPartida[i] = -1;
		assertArrayEquals(new int[]{2, 0, 3, 1}, p.posicionesPartida);
		assertEquals(3, p.posicionPartida(1));
		assertEquals(-1, p.posicionResultado(1));
	}
}
