-- Tables and columns that the library's own SQL names, on the platform database (H2, MySQL mode).
CREATE TABLE IF NOT EXISTS wfp_apply_set (
  overtime_workday VARCHAR(20),
  tenant_key VARCHAR(50)
);

-- Form-mode platform: a module's form table and sub-forms, as the form-mode stand-ins file
-- them and the library's SQL reads them. A module's records live in tables named by table_name/data_key.
CREATE TABLE IF NOT EXISTS form_table (
  form_id BIGINT,
  table_name VARCHAR(200),
  delete_type INT DEFAULT 0,
  tenant_key VARCHAR(50)
);
CREATE TABLE IF NOT EXISTS sub_form (
  id BIGINT,
  form_id BIGINT,
  data_key VARCHAR(200),
  delete_type INT DEFAULT 0,
  create_time TIMESTAMP,
  tenant_key VARCHAR(50)
);

-- Workflow platform: requests, their operators, to-do rows and logs as the workflow stand-ins
-- keep them and the library's SQL reads them; the form related to each workflow.
CREATE TABLE IF NOT EXISTS wfc_requestbase (
  requestid BIGINT PRIMARY KEY,
  workflowid BIGINT,
  requestname VARCHAR(500),
  creater BIGINT,
  createdatetime VARCHAR(30),
  flowstatus INT DEFAULT 0,
  currentnodeid BIGINT,
  lastnodeid BIGINT,
  lastoperator BIGINT,
  requestlevel INT DEFAULT 0,
  formid BIGINT,
  formdataid BIGINT,
  delete_type INT DEFAULT 0,
  tenant_key VARCHAR(50)
);
CREATE TABLE IF NOT EXISTS wfc_operate (
  id BIGINT PRIMARY KEY,
  requestid BIGINT,
  workflowid BIGINT,
  nodeid BIGINT,
  userid BIGINT,
  isremark INT,
  receivedatetime VARCHAR(30),
  operatedatetime VARCHAR(30),
  delete_type INT DEFAULT 0,
  tenant_key VARCHAR(50)
);
CREATE TABLE IF NOT EXISTS wfc_operate_todo (
  id BIGINT PRIMARY KEY,
  requestid BIGINT,
  workflowid BIGINT,
  nodeid BIGINT,
  userid BIGINT,
  isremark INT,
  viewtype INT DEFAULT 0,
  operateid BIGINT,
  delete_type INT DEFAULT 0,
  tenant_key VARCHAR(50)
);
CREATE TABLE IF NOT EXISTS wfc_requestlog (
  id BIGINT PRIMARY KEY,
  requestid BIGINT,
  workflowid BIGINT,
  nodeid BIGINT,
  destnodeid BIGINT,
  operator BIGINT,
  logtype VARCHAR(10),
  remark VARCHAR(4000),
  operatedatetime VARCHAR(30),
  delete_type INT DEFAULT 0,
  tenant_key VARCHAR(50)
);
CREATE TABLE IF NOT EXISTS wfp_relateform (
  workflowid BIGINT,
  relatekey BIGINT,
  delete_type INT DEFAULT 0,
  tenant_key VARCHAR(50)
);
