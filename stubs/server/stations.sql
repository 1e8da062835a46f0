-- Sample station data served by stationdata.StationDataServer as RLDB.s3db.
CREATE TABLE genres (
	_id INTEGER PRIMARY KEY,
	genre TEXT
);

CREATE TABLE stations (
	_id INTEGER PRIMARY KEY,
	name TEXT,
	callsign TEXT,
	freq REAL,
	mod TEXT,
	classification TEXT,
	genre_id INTEGER,
	lat REAL,
	lon REAL,
	streamurl TEXT DEFAULT 'NONE',
	stream_type INTEGER DEFAULT 0,
	location TEXT,
	phone TEXT,
	website TEXT
);

CREATE TABLE cities (
	_id INTEGER PRIMARY KEY,
	city TEXT,
	stateinitial TEXT,
	lat REAL,
	lon REAL
);

CREATE TABLE zipcodes (
	zipcode INTEGER,
	city_id INTEGER
);

INSERT INTO genres (_id, genre) VALUES
	(1, 'Rock'),
	(2, 'Pop'),
	(3, 'Country'),
	(4, 'Jazz'),
	(5, 'Classical'),
	(6, 'News/Talk'),
	(7, 'Sports'),
	(8, 'Religious');

INSERT INTO stations (_id, name, callsign, freq, mod, classification, genre_id, lat, lon, streamurl, stream_type, location, phone, website) VALUES
	(1, 'Prairie Rock 97.5', 'WSPF', 97.5, 'FM', 'B', 1, 39.80, -89.62, 'http://stations.example/streams/wspf.mp3', 1, 'Springfield, IL', '(217) 555-0101', 'http://wspf.example'),
	(2, '!', 'WTAX', 1240, 'AM', 'C', 6, 39.78, -89.66, 'http://stations.example/streams/wtax.pls', 1, 'Springfield, IL', '(217) 555-0102', 'http://wtax.example'),
	(3, 'Hits 101', 'WHTS', 101.1, 'FM', 'A', 2, 39.81, -89.70, 'NONE', 0, 'Springfield, IL', '(217) 555-0103', 'http://whts.example'),
	(4, 'Capitol Country 104.5', 'WCCY', 104.5, 'FM', 'B1', 3, 39.90, -89.55, 'http://stations.example/streams/wccy.m3u', 1, 'Sherman, IL', '(217) 555-0104', 'http://wccy.example'),
	(5, 'Lincoln Jazz 91.9', 'WJZL', 91.9, 'FM', 'A', 4, 40.15, -89.36, 'http://stations.example/streams/wjzl.asx', 1, 'Lincoln, IL', '(217) 555-0105', 'http://wjzl.example'),
	(6, 'Classical Public Radio', 'WCPR', 89.3, 'FM', 'C0', 5, 39.73, -90.23, 'http://stations.example/streams/wcpr.aac', 2, 'Jacksonville, IL', '(217) 555-0106', 'http://wcpr.example'),
	(7, 'Sports Radio 1450', 'WSPT', 1450, 'AM', 'C', 7, 39.84, -88.95, 'http://stations.example/streams/wspt.mp3', 1, 'Decatur, IL', '(217) 555-0107', 'http://wspt.example'),
	(8, 'Hope Radio', 'WHPE', 970, 'AM', 'B', 8, 40.37, -89.55, 'NONE', 0, 'Delavan, IL', '(309) 555-0108', 'http://whpe.example'),
	(9, 'Ozark Country 105', 'KOZC', 105.1, 'FM', 'C', 3, 37.21, -93.29, 'NONE', 0, 'Springfield, MO', '(417) 555-0109', 'http://kozc.example'),
	(10, 'Rose City Rock', 'KRCR', 99.5, 'FM', 'C', 1, 45.52, -122.68, 'http://stations.example/streams/krcr.mp3', 1, 'Portland, OR', '(503) 555-0110', 'http://krcr.example');

INSERT INTO cities (_id, city, stateinitial, lat, lon) VALUES
	(1, 'Springfield', 'IL', 39.80, -89.65),
	(2, 'Springfield', 'MO', 37.21, -93.29),
	(3, 'Decatur', 'IL', 39.84, -88.95),
	(4, 'Portland', 'OR', 45.52, -122.68);

INSERT INTO zipcodes (zipcode, city_id) VALUES
	(62701, 1),
	(62702, 1),
	(62704, 1),
	(65806, 2),
	(65807, 2),
	(62521, 3),
	(62522, 3),
	(97201, 4),
	(97205, 4);
