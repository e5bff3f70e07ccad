/*
 * Checks that Cartas reports selected cards by their new places after the hand is sorted by
 * number. The hand has five cards and five blanks, and its display names carry the carta_ prefix.
 */
package log;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

public class CartasTest {

	@Test
	public void laJugadaSonLasCartasSeleccionadasDeLaManoOrdenada() {
		Cartas c = new Cartas();
		String[] reparto = {"1e", "5o", "3b", "5c", "2o", " ", " ", " ", " ", " "};
		c.imanos = new String[][]{reparto.clone()};
		for (int i = 0; i < 10; i++) c.mano[i] = reparto[i].equals(" ") ? " " : "carta_" + reparto[i];
		// the hand as shown: 2o 5c 5o 3b 1e; the two fives are touched at their new places
		c.ordenaCartasNumero();
		c.setCartaSeleccionada(Arrays.asList(c.mano).indexOf("carta_5o"), true);
		c.setCartaSeleccionada(Arrays.asList(c.mano).indexOf("carta_5c"), true);
		// The expected play lists the chosen cards in sorted-hand order, padded with blanks to
		// four entries.
		assertArrayEquals(new String[]{"5c", "5o", " ", " "}, c.getJugadaSeleccionada());
	}
}
