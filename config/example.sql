-- Example data: one institution (US / EXAMPLE / ESC), one program, one student and one queued audit request.
-- Load it while the daemon runs (README); the handler AUDIT1 picks the request up within a few seconds.
-- Year-terms are yyyy + 2-digit term (201910 = fall 2019, 201920 = spring 2020); courses are
-- 3-letter department + number (Com defaults: dept columns 1-3, number columns 4-7).

-- Com settings under the handler's com key DEFAULT: the institution of programs, rules and students;
-- extout Z = save the whole audit (requirements, subrequirements, courses, texts) with the report.
insert into com_table (instidq, instid, instcd, comkey, comfield, comvalue) values
	('US', 'EXAMPLE', 'ESC', 'DEFAULT', 'instidq', 'US'),
	('US', 'EXAMPLE', 'ESC', 'DEFAULT', 'instid', 'EXAMPLE'),
	('US', 'EXAMPLE', 'ESC', 'DEFAULT', 'instcd', 'ESC'),
	('US', 'EXAMPLE', 'ESC', 'DEFAULT', 'extout', 'Z');

-- Grade table: the first row is the default for unknown grades. addcr Y = earn the registered credit,
-- addct = courses counted, gpacal Y = in the GPA at gpapt points. Line type E: exception control SB,
-- action C = the student's course counts as the exception's replacement course.
insert into gmaster (instidq, instid, instcd, line_type, grade, addcr, addct, gpacal, gpapt, ctlcd, action) values
	('US', 'EXAMPLE', 'ESC', 'G', 'W', ' ', '0', ' ', 0, null, null),
	('US', 'EXAMPLE', 'ESC', 'G', 'A', 'Y', '1', 'Y', 4, null, null),
	('US', 'EXAMPLE', 'ESC', 'G', 'B', 'Y', '1', 'Y', 3, null, null),
	('US', 'EXAMPLE', 'ESC', 'G', 'C', 'Y', '1', 'Y', 2, null, null),
	('US', 'EXAMPLE', 'ESC', 'G', 'D', 'Y', '1', 'Y', 1, null, null),
	('US', 'EXAMPLE', 'ESC', 'G', 'F', ' ', '0', 'Y', 0, null, null),
	('US', 'EXAMPLE', 'ESC', 'E', null, null, null, null, null, 'SB', 'C');

-- Program BAENG from catalog 201910 with two requirements.
insert into dprog (instidq, instid, instcd, dprog, dpfyt, dptitle1, dptitle2) values
	('US', 'EXAMPLE', 'ESC', 'BAENG', '201910', 'BACHELOR OF ARTS', 'ENGLISH');
insert into dprog_req (instidq, instid, instcd, dprog, dpfyt, dprname) values
	('US', 'EXAMPLE', 'ESC', 'BAENG', '201910', 'ENGCOMP'),
	('US', 'EXAMPLE', 'ESC', 'BAENG', '201910', 'MATH');

-- Requirements: reqsrq = subrequirements needed; a subrequirement needs reqct of its courses (maxct 99 = no limit).
insert into req_main (instidq, instid, instcd, rname, rqfyt, rtitle1, reqsrq) values
	('US', 'EXAMPLE', 'ESC', 'ENGCOMP', '201910', 'ENGLISH COMPOSITION', 1),
	('US', 'EXAMPLE', 'ESC', 'MATH', '201910', 'MATHEMATICS', 2);
insert into req_text (instidq, instid, instcd, rname, rqfyt, rtext_type, text) values
	('US', 'EXAMPLE', 'ESC', 'MATH', '201910', 'H', 'TWO CORE COURSES AND ONE UPPER-LEVEL COURSE');
insert into sub_req (instidq, instid, instcd, rname, rqfyt, user_seq_no, reqct, maxct) values
	('US', 'EXAMPLE', 'ESC', 'ENGCOMP', '201910', 1, 2, 99),
	('US', 'EXAMPLE', 'ESC', 'MATH', '201910', 1, 2, 99),
	('US', 'EXAMPLE', 'ESC', 'MATH', '201910', 2, 1, 99);
insert into sub_req_text (sub_req_seq_no, srtext_type, text)
	select s.int_seq_no, 'T', v.text from sub_req s, (values
		('ENGCOMP', 1, 'COMPOSITION I AND II'),
		('MATH', 1, 'COLLEGE ALGEBRA AND TRIGONOMETRY'),
		('MATH', 2, 'ONE OF CALCULUS I OR LINEAR ALGEBRA')) v(rname, seq, text)
	where s.instid = 'EXAMPLE' and s.rname = v.rname and s.user_seq_no = v.seq;
insert into sub_req_ar (sub_req_seq_no, ar_type, course)
	select s.int_seq_no, 'A', v.course from sub_req s, (values
		('ENGCOMP', 1, 'ENG101'), ('ENGCOMP', 1, 'ENG102'),
		('MATH', 1, 'MAT110'), ('MATH', 1, 'MAT120'),
		('MATH', 2, 'MAT210'), ('MATH', 2, 'MAT220')) v(rname, seq, course)
	where s.instid = 'EXAMPLE' and s.rname = v.rname and s.user_seq_no = v.seq;

-- Student 100000001 in BAENG (catalog 201910). ENG101 is repeated (F, then B); STA110 counts as MAT120
-- through the exception; HIS101 fits no requirement. ENGCOMP is complete, MATH still needs MAT210 or MAT220.
insert into stu_master (instidq, instid, stuno) values ('US', 'EXAMPLE', '100000001');
insert into stu_demo (stu_mast_no, source_id, stuname)
	select int_seq_no, 'EXAMPLE', 'DOE, JANE' from stu_master where instid = 'EXAMPLE' and stuno = '100000001';
insert into stu_dprog (stu_mast_no, instcd, dprog, drcatlyt)
	select int_seq_no, 'ESC', 'BAENG', '201910' from stu_master where instid = 'EXAMPLE' and stuno = '100000001';
insert into stu_acadrec (stu_mast_no, source_id, source_cd, cdpmask, crs_yt, crs_num, crs_seq, ctitle, rcredit, grade)
	select m.int_seq_no, 'EXAMPLE', 'ESC', '', v.* from stu_master m, (values
		('201910', 'ENG101', '001', 'COMPOSITION I', 3, 'F'),
		('201910', 'MAT110', '001', 'COLLEGE ALGEBRA', 3, 'C'),
		('201910', 'HIS101', '001', 'WORLD HISTORY', 3, 'A'),
		('201920', 'ENG101', '001', 'COMPOSITION I', 3, 'B'),
		('201920', 'STA110', '001', 'INTRO STATISTICS', 3, 'B'),
		('202010', 'ENG102', '001', 'COMPOSITION II', 3, 'A')) v
	where m.instid = 'EXAMPLE' and m.stuno = '100000001';
insert into stu_exception (stu_mast_no, instcd, user_seq_no, ctlcd, course, rcourse, memo, last_mod_user)
	select int_seq_no, 'ESC', 1, 'SB', 'STA110', 'MAT120', 'STATISTICS ACCEPTED FOR TRIGONOMETRY', 'REGISTRAR'
	from stu_master where instid = 'EXAMPLE' and stuno = '100000001';

-- The request: one detail row per student, then the list row with status N for the handler's server name
-- AUDIT1 (last, so that the handler never sees the request without its detail).
insert into job_queue_detail (jobid, userid, instidq, instid, instcd, stuno) values
	('EXAMPLE01', 'REGISTRAR', 'US', 'EXAMPLE', 'ESC', '100000001');
insert into job_queue_list (jobid, userid, instidq, instid, instcd, log_level, report_type, priority, status, server_name) values
	('EXAMPLE01', 'REGISTRAR', 'US', 'EXAMPLE', 'ESC', 'I', 'PDF', 1, 'N', 'AUDIT1');
