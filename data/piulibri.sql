-- Sample data of the bundled package src/main/assets/piulibri.png (a zip of piulibri.db and the
-- two floor plans). catalogo_tbl keeps the column order that PiuLibriDbMain's fixed indexes read.
CREATE TABLE info_tbl (server_date TEXT NOT NULL);
INSERT INTO info_tbl VALUES ('2021-11-20');

CREATE TABLE catalogo_tbl (catalogo_id INTEGER PRIMARY KEY, catalogo_codice TEXT NOT NULL,
  catalogo_lettera TEXT NOT NULL, catalogo_alfabetico TEXT NOT NULL, catalogo_denominazione TEXT NOT NULL,
  catalogo_stand TEXT NOT NULL, catalogo_bibliolibreria TEXT NOT NULL, catalogo_indirizzo TEXT NOT NULL,
  catalogo_cap TEXT NOT NULL, catalogo_citta TEXT NOT NULL, catalogo_provincia TEXT NOT NULL,
  catalogo_provinciaSigla TEXT NOT NULL, catalogo_sito TEXT NOT NULL, catalogo_descrizione TEXT NOT NULL,
  catalogo_attivita TEXT NOT NULL, catalogo_prodotti TEXT NOT NULL, catalogo_specializzazioni TEXT NOT NULL);
INSERT INTO catalogo_tbl VALUES
 (1, 'E001', 'A', 'aurora', 'Edizioni Aurora', 'A12', 'no', 'Via dei Mille 4', '00185', 'Roma', 'Roma', 'RM',
  'http://www.aurora.example', 'Piccola casa editrice di narrativa italiana.', 'Editore', 'Romanzi, racconti', 'Narrativa, Poesia'),
 (2, 'E002', 'B', 'bussola', 'La Bussola', 'B07', 'no', 'Corso Italia 20', '20122', 'Milano', 'Milano', 'MI',
  '', 'Saggi di storia e filosofia.', 'Editore', 'Saggi', 'Saggistica'),
 (3, 'E003', 'C', 'colibri', 'Colibrì Ragazzi', 'Stand C03', 'no', 'Piazza Dante 1', '50123', 'Firenze', 'Firenze', 'FI',
  'http://www.colibri.example', 'Libri illustrati per bambini.', 'Editore per ragazzi', 'Albi illustrati', 'Ragazzi'),
 (4, 'E004', 'L', 'libreria del porto', 'Libreria del Porto', 'L - 21', 'si', 'Via del Porto 3', '80133', 'Napoli', 'Napoli', 'NA',
  '', 'Libreria indipendente.', 'Libreria', 'Libri usati e rari', 'Narrativa, Saggistica');

CREATE TABLE catalogoDettaglio_tbl (catalogoDettaglio_id INTEGER PRIMARY KEY, catalogo_id INTEGER NOT NULL,
  catalogoDettaglio_valore TEXT NOT NULL);
INSERT INTO catalogoDettaglio_tbl VALUES (1, 1, 'Narrativa'), (2, 1, 'Poesia'), (3, 2, 'Saggistica'),
 (4, 3, 'Ragazzi'), (5, 4, 'Narrativa'), (6, 4, 'Saggistica');

CREATE TABLE eventi_tbl (evento_id INTEGER PRIMARY KEY, evento_codice TEXT NOT NULL, evento_lettera TEXT NOT NULL,
  evento_areaInteresse TEXT NOT NULL, evento_data TEXT NOT NULL, evento_dataEsatte TEXT NOT NULL,
  evento_ora TEXT NOT NULL, evento_sala TEXT NOT NULL, evento_titolo TEXT NOT NULL,
  evento_descrizione TEXT NOT NULL, evento_descrizioneLista TEXT NOT NULL);
INSERT INTO eventi_tbl VALUES
 (1, 'EV1', 'I', 'Incontri', '2021-12-04', '4 dicembre', '11.00', 'Sala Caffè', 'Incontro con l''autore',
  '<p>Un <b>romanzo</b> raccontato da chi lo ha scritto.</p>', 'Un romanzo raccontato da chi lo ha scritto.'),
 (2, 'EV2', 'L', 'Laboratori', '2021-12-04', '4 dicembre', '15.30', 'Sala Ragazzi', 'Laboratorio di illustrazione',
  '<p>Disegniamo insieme un albo.</p>', 'Disegniamo insieme un albo.'),
 (3, 'EV3', 'P', 'Presentazioni', '2021-12-04', '4 dicembre', '10.00', 'Sala Caffè', 'Presentazione del catalogo',
  '<p>Le novità dell''anno.</p>', 'Le novità dell''anno.'),
 (4, 'EV4', 'I', 'Incontri', '2021-12-05', '5 dicembre', '12.00', 'Sala Aurora', 'Poesia a voce alta',
  '<p>Letture di poesia contemporanea.</p>', 'Letture di poesia contemporanea.'),
 (5, 'EV5', 'E', 'Più Libri Più Luoghi', '2021-12-02', '2 dicembre', '18.00', 'Biblioteca Centrale', 'La fiera in città',
  '<p>Un incontro in biblioteca.</p>', 'Un incontro in biblioteca.');

CREATE TABLE coordinate_tbl (coordinata_id INTEGER PRIMARY KEY, coordinata_piano TEXT NOT NULL,
  coordinata_pos TEXT NOT NULL, coordinata_x INTEGER NOT NULL, coordinata_y INTEGER NOT NULL,
  coordinata_nomepiano TEXT NOT NULL, coordinata_nomelivello TEXT NOT NULL);
INSERT INTO coordinate_tbl VALUES
 (1, 'Piano terra', 'A12', 120, 80, 'Piano terra', 'Livello 0'),
 (2, 'Piano terra', 'B07', 300, 200, 'Piano terra', 'Livello 0'),
 (3, 'Primo piano', 'C03', 450, 120, 'Primo piano', 'Livello 1'),
 (4, 'Primo piano', 'L - 21', 200, 300, 'Primo piano', 'Livello 1'),
 (5, 'Piano terra', 'Sala Caffe', 500, 320, 'Piano terra', 'Livello 0'),
 (6, 'Primo piano', 'Sala Ragazzi', 100, 250, 'Primo piano', 'Livello 1'),
 (7, 'Primo piano', 'Sala Aurora', 350, 60, 'Primo piano', 'Livello 1'),
 (8, 'Fuori fiera', 'Biblioteca Centrale', 0, 0, 'Fuori fiera', 'Fuori fiera');
