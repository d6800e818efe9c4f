-- PaM schema for MariaDB (stands in for the app's MySQL host maps.geoportal.example:3306).
-- Idempotent: safe to load again. Loaded by stubs/start-services.sh as the server's root user.
-- Database `pam`, user `pam` / password `pampass` (the user name equals the database name, so
-- connections that pass AppSettings.databaseName as the user also work).
-- Record tables are named `<Country>_<District>_<Land|Paths|Pins>_Unverified`, spaces kept
-- (DatabaseThread*, DatabaseWrite*, DatabaseUpdateObjectThread). All three layers share one column
-- set: DatabaseThreadAddress also reads Paths tables with the pin columns. `Approved` stays column 2
-- (read by position). `Id` is written as the literal 1 on every insert, so it is no key.
-- countries: columns 2-4 are read by position; each is a ";"-joined list, one entry per district:
-- centres "lat,lon"; boundaries "lat,lon lat,lon ..." (one open ring, points split by spaces).

CREATE DATABASE IF NOT EXISTS `pam` CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS 'pam'@'localhost' IDENTIFIED BY 'pampass';
CREATE USER IF NOT EXISTS 'pam'@'127.0.0.1' IDENTIFIED BY 'pampass';
GRANT SELECT, INSERT, UPDATE, DELETE ON `pam`.* TO 'pam'@'localhost';
GRANT SELECT, INSERT, UPDATE, DELETE ON `pam`.* TO 'pam'@'127.0.0.1';
FLUSH PRIVILEGES;

USE `pam`;

CREATE TABLE IF NOT EXISTS `countries` (
  `name` VARCHAR(100) NOT NULL,
  `district_names` TEXT NOT NULL,
  `district_centres` TEXT NOT NULL,
  `district_geometries` LONGTEXT NOT NULL,
  `read_access` INT NOT NULL DEFAULT 1,
  `write_access` INT NOT NULL DEFAULT 1,
  PRIMARY KEY (`name`)
);

CREATE TABLE IF NOT EXISTS `Users` (
  `username` VARCHAR(255) NOT NULL,
  `Name` VARCHAR(255) DEFAULT '',
  `password` VARCHAR(255) DEFAULT ' ',
  `account_type` VARCHAR(50) DEFAULT 'Ordinary',
  `Country_access` VARCHAR(100) DEFAULT 'None',
  `District_access` VARCHAR(100) DEFAULT 'None',
  `Created_by` VARCHAR(255) DEFAULT '',
  `Created_on` VARCHAR(20) DEFAULT '',
  `Last_modified_by` VARCHAR(255) DEFAULT '',
  `Last_modified_on` VARCHAR(20) DEFAULT '',
  `Phone_number` VARCHAR(64) DEFAULT '',
  `token` TEXT,
  `Company_name` VARCHAR(255) DEFAULT '',
  `Company_address` VARCHAR(255) DEFAULT '',
  `GUID` VARCHAR(36) DEFAULT '',
  `last_name` VARCHAR(255) DEFAULT '',
  `first_name` VARCHAR(255) DEFAULT '',
  PRIMARY KEY (`username`)
);

-- The default country (AppSettings.userCountry), its 16 districts (AppSettings.userDistrict
-- "Western Urban" is Western Area Urban; "Western Rural" is Western Area Rural). Centres and
-- boundaries are approximate.
REPLACE INTO `countries` (`name`, `district_names`, `district_centres`, `district_geometries`, `read_access`, `write_access`)
VALUES ('Sierra Leone',
 'Western Urban;Western Rural;Kambia;Karene;Port Loko;Bombali;Falaba;Koinadugu;Tonkolili;Kono;Kailahun;Kenema;Bo;Pujehun;Bonthe;Moyamba',
 '8.470,-13.235;8.300,-13.120;9.200,-12.850;9.400,-12.350;8.780,-12.650;9.050,-12.050;9.800,-11.300;9.400,-11.450;8.750,-11.650;8.700,-10.900;8.150,-10.650;7.850,-11.150;7.900,-11.800;7.300,-11.650;7.500,-12.450;8.100,-12.400',
 '8.505,-13.300 8.500,-13.150 8.440,-13.140 8.410,-13.200 8.420,-13.300;8.440,-13.140 8.500,-13.150 8.480,-12.980 8.250,-12.950 8.080,-13.050 8.100,-13.150 8.280,-13.260 8.410,-13.200;9.700,-12.950 9.530,-12.600 9.050,-12.560 8.870,-12.900 9.030,-13.200 9.300,-13.150;9.800,-12.550 9.700,-12.150 9.350,-12.050 9.050,-12.200 9.050,-12.560 9.530,-12.600;9.050,-12.560 9.050,-12.200 8.700,-12.250 8.480,-12.500 8.480,-12.980 8.650,-13.100 8.870,-12.900;9.350,-12.050 9.300,-11.800 8.900,-11.750 8.700,-11.900 8.700,-12.250 9.050,-12.200;10.000,-11.900 9.990,-11.000 9.700,-10.700 9.450,-10.900 9.550,-11.400 9.800,-11.800;9.800,-11.800 9.550,-11.400 9.450,-10.900 9.150,-10.900 9.050,-11.300 9.300,-11.800 9.700,-12.150;9.300,-11.800 9.050,-11.300 8.750,-11.150 8.450,-11.400 8.350,-11.900 8.700,-12.250 8.700,-11.900 8.900,-11.750;9.150,-10.900 9.000,-10.600 8.600,-10.550 8.350,-10.750 8.450,-11.150 8.750,-11.150;8.600,-10.550 8.550,-10.270 8.150,-10.270 7.650,-10.600 7.850,-10.950 8.350,-10.750;8.350,-10.750 7.850,-10.950 7.650,-10.600 7.350,-11.000 7.450,-11.450 7.900,-11.600 8.200,-11.500 8.450,-11.150;8.450,-11.400 8.200,-11.500 7.900,-11.600 7.450,-11.450 7.550,-12.050 7.900,-12.200 8.350,-11.900;7.450,-11.450 7.350,-11.000 6.920,-11.400 7.050,-11.800 7.300,-12.050 7.550,-12.050;7.900,-12.200 7.550,-12.050 7.300,-12.050 7.050,-11.800 7.300,-12.550 7.550,-12.950 7.800,-12.700;8.480,-12.500 8.700,-12.250 8.350,-11.900 7.900,-12.200 7.800,-12.700 8.080,-13.050 8.250,-12.950 8.480,-12.980',
 1, 1);

-- One full definition; every other district and layer table is made LIKE it.
CREATE TABLE IF NOT EXISTS `Sierra Leone_Western Urban_Land_Unverified` (
  `Id` INT NOT NULL DEFAULT 0,
  `Approved` TINYINT NOT NULL DEFAULT 0,
  `Type` VARCHAR(100) DEFAULT '',
  `Name` VARCHAR(255) DEFAULT '',
  `Reason` TEXT,
  `Address_1` VARCHAR(255) DEFAULT '',
  `Address_2` VARCHAR(255) DEFAULT '',
  `Address_3` VARCHAR(255) DEFAULT '',
  `Address_4` VARCHAR(255) DEFAULT '',
  `Owner` VARCHAR(255) DEFAULT '',
  `Value` INT NOT NULL DEFAULT 0,
  `Created_on` VARCHAR(20) DEFAULT '',
  `Created_by` VARCHAR(255) DEFAULT '',
  `Approved_on` VARCHAR(20) DEFAULT '',
  `Approved_by` VARCHAR(255) DEFAULT '',
  `Last_modified_on` VARCHAR(20) DEFAULT '',
  `Last_modified_by` VARCHAR(255) DEFAULT '',
  `Created_at` VARCHAR(64) DEFAULT '',
  `Created_at_accuracy` INT NOT NULL DEFAULT 0,
  `Coordinates` MEDIUMTEXT,
  `File` TEXT,
  `Make_public` TINYINT NOT NULL DEFAULT 0,
  `Height` FLOAT NOT NULL DEFAULT 0,
  `Occupants` INT NOT NULL DEFAULT 0,
  `Amount_paid` FLOAT NOT NULL DEFAULT 0,
  `Paid` TINYINT NOT NULL DEFAULT 0,
  `GUID` VARCHAR(36) DEFAULT '',
  `roof_area` DOUBLE NOT NULL DEFAULT 0,
  `floors` INT NOT NULL DEFAULT 0,
  `occupied` INT NOT NULL DEFAULT 0,
  `occupants_type` INT NOT NULL DEFAULT 0,
  `veranda` INT NOT NULL DEFAULT 0,
  `road_type` INT NOT NULL DEFAULT 0,
  `has_paved_compound` INT NOT NULL DEFAULT 0,
  `num_garage` INT NOT NULL DEFAULT 0,
  `kitchen_type` INT NOT NULL DEFAULT 0,
  `toilet_type` INT NOT NULL DEFAULT 0,
  `wall_type` INT NOT NULL DEFAULT 0,
  `wall_finish` INT NOT NULL DEFAULT 0,
  `window_type` INT NOT NULL DEFAULT 0,
  `fence_type` INT NOT NULL DEFAULT 0,
  `roof_type` INT NOT NULL DEFAULT 0,
  `has_pool` INT NOT NULL DEFAULT 0,
  `building_condition` INT NOT NULL DEFAULT 0,
  `electricity_grid` INT NOT NULL DEFAULT 0,
  `water_supply` INT NOT NULL DEFAULT 0,
  `road_access` INT NOT NULL DEFAULT 0,
  `road_condition` INT NOT NULL DEFAULT 0,
  `core_location` INT NOT NULL DEFAULT 0,
  `section` VARCHAR(255) DEFAULT '',
  `balcony` INT NOT NULL DEFAULT 0,
  `foundation_condition` INT NOT NULL DEFAULT 0,
  `roof_condition` INT NOT NULL DEFAULT 0,
  `tenant_name` VARCHAR(255) DEFAULT '',
  `owner_phone` VARCHAR(64) DEFAULT '',
  `owner_email` VARCHAR(255) DEFAULT '',
  `business_name` VARCHAR(255) DEFAULT '',
  `business_licence_number` VARCHAR(100) DEFAULT '',
  `business_registration_date` INT NOT NULL DEFAULT 0,
  KEY `created_key` (`Created_on`, `Created_by`(100))
);

CREATE TABLE IF NOT EXISTS `Sierra Leone_Western Urban_Paths_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Western Urban_Pins_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Western Rural_Land_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Western Rural_Paths_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Western Rural_Pins_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Kambia_Land_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Kambia_Paths_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Kambia_Pins_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Karene_Land_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Karene_Paths_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Karene_Pins_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Port Loko_Land_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Port Loko_Paths_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Port Loko_Pins_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Bombali_Land_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Bombali_Paths_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Bombali_Pins_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Falaba_Land_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Falaba_Paths_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Falaba_Pins_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Koinadugu_Land_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Koinadugu_Paths_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Koinadugu_Pins_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Tonkolili_Land_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Tonkolili_Paths_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Tonkolili_Pins_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Kono_Land_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Kono_Paths_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Kono_Pins_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Kailahun_Land_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Kailahun_Paths_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Kailahun_Pins_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Kenema_Land_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Kenema_Paths_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Kenema_Pins_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Bo_Land_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Bo_Paths_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Bo_Pins_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Pujehun_Land_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Pujehun_Paths_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Pujehun_Pins_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Bonthe_Land_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Bonthe_Paths_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Bonthe_Pins_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Moyamba_Land_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Moyamba_Paths_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
CREATE TABLE IF NOT EXISTS `Sierra Leone_Moyamba_Pins_Unverified` LIKE `Sierra Leone_Western Urban_Land_Unverified`;
