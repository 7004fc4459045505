package it.evvobex.piulibripiuliberi;

import java.io.Serializable;

public interface Preferito extends Serializable {

	/**
	 * Utilizzato per implementare i preferiti come classe polimorfa.
	 */
	
}
