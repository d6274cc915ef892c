/*
 * Builds a Student from a StuMaster: sequence number, last target course index (the larger of
 * tctlast, blank read as 0, and Com's tct), no-default flag, PIN, and the name and formatted
 * address from the first demographic record. The program list comes from a
 * StudentProgramTransformer that shares the same Com, so a forced-program or audit failure
 * surfaces here. Com is written as well as read, since the student's name can be copied into it.
 */
package lanvomex.server.student.transformer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.student.StuAddress;
import lanvomex.apis.student.StuDemo;
import lanvomex.apis.student.StuMaster;
import lanvomex.server.com.Com;
import lanvomex.server.student.Student;
import lanvomex.server.transform.Transformer;

/**
 * Transformer from StuMaster to Student.
 */
public class StudentTransformer implements
		Transformer<Student, StuMaster> {
	Com com;
	StudentProgramTransformer studentProgramTransformer;

	/**
	 * @param com composite request bean
	 */
	public StudentTransformer( Com com ) {
		this.com = com;
		studentProgramTransformer = new StudentProgramTransformer( com );
	}

	@Override
	public Student transform( StuMaster stuMaster ) {
		Student student = new Student();
		StuAddress stuAddress;

		// A null master returns an empty Student without calling the program transformer, so none
		// of its audit checks run.
		if( stuMaster == null )
			return student;

		student.setIntSeqNo( stuMaster.getIntSeqNo() );

		// Target Number of Courses per Semester: tct
		student.setLastTargetCourseIndex( Math.max( Integer.parseInt(
				StringUtils.defaultIfEmpty( StringUtils.trim(stuMaster.getTctlast()), "0") ),
				com.getTct() ) );

		// Do not set a program default
		student.setNoDefault( false );
		// Only an uppercase 'Y' as the first character sets the flag; null or empty input becomes
		// a space, so charAt never sees an empty string.
		if ( StringUtils.defaultIfEmpty( stuMaster.getNodflt(), " " ).charAt(0) == 'Y' )
			student.setNoDefault( true );

		student.setPin( stuMaster.getPin() );

		if( !CollectionUtils.isEmpty( stuMaster.getStuDemos() ) ) {
			StuDemo stuDemo = stuMaster.getStuDemos().get(0);
			student.setName( stuDemo.getStuname() );

			// With usecomname "Y", Com's existing name is kept and only a blank one is filled from
			// the student; otherwise any non-blank student name replaces Com's.
			if( StringUtils.equalsIgnoreCase( com.getUsecomname(), "Y" ) ) {
				if( StringUtils.isNotBlank( student.getName() )
						&& StringUtils.isBlank( com.getName() ) )
					com.setName( student.getName() );
			}
			else if( StringUtils.isNotBlank( student.getName() ) )
				com.setName( student.getName() );

			// address fields
			List<String> address = new ArrayList<String>();
			// Only the first address is used, and address2 appears only when non-blank; the last
			// line joins city, state and zip, so "A", "B", "1" gives "A, B  1". With no address,
			// an empty list is still set.
			if (!CollectionUtils.isEmpty(stuDemo.getStuAddresses())) {
				stuAddress = stuDemo.getStuAddresses().iterator().next();
				address.add(StringUtils.defaultString(stuAddress.getAddress1(), ""));
				if ( StringUtils.isNotBlank( stuAddress.getAddress2() ) )
					address.add(StringUtils.defaultString(stuAddress.getAddress2(), ""));
				address.add(StringUtils.defaultString(stuAddress.getCity(), "")
						 + ", " + StringUtils.defaultString( stuAddress.getState(), "")
						 + "  " + StringUtils.defaultString( stuAddress.getZip(), "" ));
			}
			student.setAddress( address );
		}

		// build the list of the student's programs
		student.setProgramList( studentProgramTransformer.transformCollection( stuMaster.getStuDprogs() ) );

		return student;
	}

}
